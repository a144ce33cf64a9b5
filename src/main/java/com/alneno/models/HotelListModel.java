package com.alneno.models;

import java.io.Serializable;

/**
 * Used for two lists: a hotel row (id, hotel) from the hotel response, and a departure time
 * row (id, time) from the departuretime response.
 */
public class HotelListModel implements Serializable {

    private String id;
    private String hotel;
    private String time;

    public String getId() {
        return id;
    }

    public void setId(String id) {
        this.id = id;
    }

    public String getHotel() {
        return hotel;
    }

    public void setHotel(String hotel) {
        this.hotel = hotel;
    }

    public String getTime() {
        return time;
    }

    public void setTime(String time) {
        this.time = time;
    }

    /**
     * A hotel row shows its hotel name, a departure time row (which has no hotel) its time.
     */
    @Override
    public String toString() {
        return hotel != null ? hotel : time;
    }
}
