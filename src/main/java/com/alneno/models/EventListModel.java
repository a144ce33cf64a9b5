package com.alneno.models;

import java.io.Serializable;

/**
 * One event (or ship, on the login screen) offered in an event spinner. Filled from the event,
 * eventbycustomer and ship list responses and from the event list kept in SharedPrefsUtils.
 */
public class EventListModel implements Serializable {

    private String id;
    private String eventname;
    private String shipshortname;
    private String image;
    private String phone;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEventname() {
        return eventname;
    }

    public void setEventname(String eventname) {
        this.eventname = eventname;
    }

    public void setShipshortname(String shipshortname) {
        this.shipshortname = shipshortname;
    }

    public String getImage() {
        return image;
    }

    public void setImage(String image) {
        this.image = image;
    }

    public String getPhone() {
        return phone;
    }

    public void setPhone(String phone) {
        this.phone = phone;
    }

    /**
     * The spinner row shows the event name.
     */
    @Override
    public String toString() {
        return eventname;
    }
}
