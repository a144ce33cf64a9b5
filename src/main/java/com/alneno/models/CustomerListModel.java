package com.alneno.models;

import java.io.Serializable;

/**
 * One customer of the logged-in user, read from the login response's customer list.
 */
public class CustomerListModel implements Serializable {

    private String id;
    private String customername;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getCustomername() {
        return customername;
    }

    public void setCustomername(String customername) {
        this.customername = customername;
    }

    /**
     * The spinner row shows the customer name.
     */
    @Override
    public String toString() {
        return customername;
    }
}
