/*
 * Holds a serializable name/value pair plus an int color. Equality and the string form use only
 * the name and value.
 */
package com.alneno.models;

import java.io.Serializable;
import java.util.Objects;

public class KeyValueData implements Serializable {
   String mKeyName;
   String mKeyValue;
   int mKeyColor;

    /**
     * Leaves mKeyColor at its default of 0.
     */
    public KeyValueData(String strKeyName, String strKeyValue)
    {
        mKeyName=strKeyName;
        mKeyValue=strKeyValue;
    }
    public KeyValueData(String strKeyName, String strKeyValue,int strKeyColor)
    {
        mKeyName=strKeyName;
        mKeyValue=strKeyValue;
        mKeyColor=strKeyColor;
    }

    public String getmKeyName() {
        return mKeyName;
    }

    public void setmKeyName(String mKeyName) {
        this.mKeyName = mKeyName;
    }

    public String getmKeyValue() {
        return mKeyValue;
    }

    public void setmKeyValue(String mKeyValue) {
        this.mKeyValue = mKeyValue;
    }

    public int getmKeyColor() {
        return mKeyColor;
    }

    public void setmKeyColor(int mKeyColor) {
        this.mKeyColor = mKeyColor;
    }



    /**
     * Returns only the name, so anything that turns this object into text shows the name and not
     * the value.
     */
    @Override
    public String toString()
    {
        return mKeyName ;
    }

    /**
     * Two instances are equal when both name and value match, compared null-safely through
     * Objects.equals. The color is ignored, so ("A","1",red) equals ("A","1",blue).
     */
    @Override
    public boolean equals(Object o) {
        if(o instanceof KeyValueData){
            KeyValueData c = (KeyValueData )o;
            if(Objects.equals(c.getmKeyValue(), mKeyValue) && Objects.equals(c.getmKeyName(), mKeyName) ) return true;
        }

        return false;
    }

}
