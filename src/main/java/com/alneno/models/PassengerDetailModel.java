/*
 * An immutable label/value pair: the constructor sets both fields and there are no setters, so a
 * row never changes after it is built.
 */
package com.alneno.models;

import java.io.Serializable;

/**
 * One label/value row of the guest details screen.
 */
public class PassengerDetailModel implements Serializable {

    private String key;
    private String value;

    public PassengerDetailModel(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public String getValue() {
        return value;
    }
}
