package com.alneno.models;

import java.io.Serializable;

/**
 * One data type choice of the dashboard: name is the label shown (e.g. "Arrival Schedule"),
 * keyvalue the key sent to the server as data_type (e.g. "arrival").
 */
public class DataTypeListModel implements Serializable {

    private String name;
    private String keyvalue;

    public DataTypeListModel(String name, String keyvalue) {
        this.name = name;
        this.keyvalue = keyvalue;
    }

    public String getName() {
        return name;
    }

    public String getKeyvalue() {
        return keyvalue;
    }

    /**
     * The spinner row shows the label.
     */
    @Override
    public String toString() {
        return name;
    }
}
