/*
 * A plain serializable holder for one guest row, filled through its setters. Only id, first name,
 * last name and event can be read back through getters; arrival, departure, note, moved and mobile
 * have setters alone, so they are only carried along when the object is serialized.
 */
package com.alneno.models;

import java.io.Serializable;

/**
 * One guest row of the move event screen; event holds the id of the guest's current event.
 */
public class MoveEventPassengerModel implements Serializable {

    private String id;
    private String firstname;
    private String lastname;
    private String is_arrival;
    private String is_departure;
    private String note;
    private String is_moved;
    /**
     * Kept as a string id rather than an event object, so it is compared with event ids as text.
     */
    private String event;
    private String mobile;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getFirstname() {
        return firstname;
    }

    public void setFirstname(String firstname) {
        this.firstname = firstname;
    }

    public String getLastname() {
        return lastname;
    }

    public void setLastname(String lastname) {
        this.lastname = lastname;
    }

    public void setIs_arrival(String is_arrival) {
        this.is_arrival = is_arrival;
    }

    public void setIs_departure(String is_departure) {
        this.is_departure = is_departure;
    }

    public void setNote(String note) {
        this.note = note;
    }

    public void setIs_moved(String is_moved) {
        this.is_moved = is_moved;
    }

    public String getEvent() {
        return event;
    }

    /**
     * No check here: any string, including null, replaces the guest's current event id.
     */
    public void setEvent(String event) {
        this.event = event;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
