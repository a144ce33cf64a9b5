/*
 * A plain serializable bean for one guest, filled field by field through its setters. Every field
 * except mCurrentCallApi is kept as the raw string from the response, with no parsing or checks.
 * Unset strings stay null, except note, which starts empty. mCurrentCallApi is an int, so a row
 * whose list is never set reads 0, the all list.
 */
package com.alneno.models;

import java.io.Serializable;

/**
 * One guest row of the passenger list, from the all, checkedin and checkedout responses.
 */
public class PassengerListModel implements Serializable {

    private String id;
    private String firstname;
    private String lastname;
    /**
     * The arrival and departure flags stay strings, so a caller tests them by text, not as
     * booleans or numbers.
     */
    private String is_arrival;
    private String is_departure;
    private String mobile;
    private String fly_drive;
    /**
     * Times, airline and flight fields are held as given; nothing here parses or formats them, so
     * their format is whatever the response sent.
     */
    private String arrival_time;
    private String airline;
    private String flight;
    private String last_leg;
    private String arrival_airport;
    private String hotel;
    private String departure_time;
    private String airport_name;
    private String airline_departure_time;
    /**
     * The list this row came from: 0 all, 1 checked in, 2 checked out.
     */
    private int mCurrentCallApi;
    /**
     * Set only when the response has a "note" key, so it starts empty: the note dialog and the
     * check-in button read it without a null check.
     */
    private String note = "";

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

    /**
     * Getters return the stored string as it is, which is null if the setter was never called.
     */
    public String getIs_arrival() {
        return is_arrival;
    }

    public void setIs_arrival(String is_arrival) {
        this.is_arrival = is_arrival;
    }

    public String getIs_departure() {
        return is_departure;
    }

    public void setIs_departure(String is_departure) {
        this.is_departure = is_departure;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }

    public String getFly_drive() {
        return fly_drive;
    }

    public void setFly_drive(String fly_drive) {
        this.fly_drive = fly_drive;
    }

    public String getArrival_time() {
        return arrival_time;
    }

    public void setArrival_time(String arrival_time) {
        this.arrival_time = arrival_time;
    }

    public String getAirline() {
        return airline;
    }

    public void setAirline(String airline) {
        this.airline = airline;
    }

    public String getFlight() {
        return flight;
    }

    public void setFlight(String flight) {
        this.flight = flight;
    }

    public String getLast_leg() {
        return last_leg;
    }

    public void setLast_leg(String last_leg) {
        this.last_leg = last_leg;
    }

    public String getArrival_airport() {
        return arrival_airport;
    }

    public void setArrival_airport(String arrival_airport) {
        this.arrival_airport = arrival_airport;
    }

    public String getHotel() {
        return hotel;
    }

    public void setHotel(String hotel) {
        this.hotel = hotel;
    }

    public String getDeparture_time() {
        return departure_time;
    }

    public void setDeparture_time(String departure_time) {
        this.departure_time = departure_time;
    }

    public String getAirport_name() {
        return airport_name;
    }

    public void setAirport_name(String airport_name) {
        this.airport_name = airport_name;
    }

    public String getAirline_departure_time() {
        return airline_departure_time;
    }

    public void setAirline_departure_time(String airline_departure_time) {
        this.airline_departure_time = airline_departure_time;
    }

    /**
     * The getter keeps the field's m prefix in its name, so callers must use getmCurrentCallApi as
     * written.
     */
    public int getmCurrentCallApi() {
        return mCurrentCallApi;
    }

    /**
     * Any int is accepted; nothing here limits the value to 0, 1 or 2.
     */
    public void setmCurrentCallApi(int mCurrentCallApi) {
        this.mCurrentCallApi = mCurrentCallApi;
    }

    public String getNote() {
        return note;
    }

    /**
     * Passing null here undoes the empty default, and readers that skip the null check would then
     * see null.
     */
    public void setNote(String note) {
        this.note = note;
    }
}
