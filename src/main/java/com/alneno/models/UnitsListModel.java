/*
 * A plain serializable bean for one vehicle row, filled through its setters with the response's
 * values as strings. Nothing here parses, checks or orders them, so vehicle_status "2" and the
 * integer 2 do not compare equal, and unset fields stay null.
 */
package com.alneno.models;

import java.io.Serializable;

/**
 * One vehicle of a unit, from the vehicle_detail_by_unit response. vehicle_status runs from "0"
 * (enroute) to "3" (done); the three times record when each later status was reached.
 */
public class UnitsListModel implements Serializable {

    private String id;
    private String event;
    private String unit;
    private String name;
    /**
     * Held as text from "0" to "3", so a caller compares it as a string, not as a number.
     */
    private String vehicle_status;
    /**
     * Each time stays null until its setter is called, and is kept in whatever form the response
     * sent.
     */
    private String enroute_date_time;
    private String out_time;
    private String trip_complete;
    /**
     * Kept apart from vehicle_status; the two are set and read independently.
     */
    private String status;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getEvent() {
        return event;
    }

    public void setEvent(String event) {
        this.event = event;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getVehicle_status() {
        return vehicle_status;
    }

    /**
     * Any string is accepted, including null or a value outside "0" to "3"; the range is not
     * enforced here.
     */
    public void setVehicle_status(String vehicle_status) {
        this.vehicle_status = vehicle_status;
    }

    public String getEnroute_date_time() {
        return enroute_date_time;
    }

    public void setEnroute_date_time(String enroute_date_time) {
        this.enroute_date_time = enroute_date_time;
    }

    public String getOut_time() {
        return out_time;
    }

    public void setOut_time(String out_time) {
        this.out_time = out_time;
    }

    public String getTrip_complete() {
        return trip_complete;
    }

    public void setTrip_complete(String trip_complete) {
        this.trip_complete = trip_complete;
    }

    public String getStatus() {
        return status;
    }

    public void setStatus(String status) {
        this.status = status;
    }
}
