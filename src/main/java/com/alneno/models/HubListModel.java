package com.alneno.models;

import java.io.Serializable;

/**
 * One hub of the selected customer, from the hub response.
 */
public class HubListModel implements Serializable {

    private String id;
    private String customer;
    private String hub;
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public void setCustomer(String customer) {
        this.customer = customer;
    }

    public String getHub() {
        return hub;
    }

    public void setHub(String hub) {
        this.hub = hub;
    }

    public void setStatus(String status) {
        this.status = status;
    }

    /**
     * The spinner row shows the hub name.
     */
    @Override
    public String toString() {
        return hub;
    }
}
