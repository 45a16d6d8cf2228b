/*
 * Pairs a display name with an id. Because it is Serializable, it can be put into an Intent or
 * Bundle as an extra.
 */
package com.ralritro.mobile.bean;

import java.io.Serializable;

/**
 * key is the display name, value the id (may be null).
 */
public class KeyValue implements Serializable {
    private String key;
    private String value;

    /**
     * Leaves both fields null, to be filled later through the setters.
     */
    public KeyValue() {
    }

    public KeyValue(String key, String value) {
        this.key = key;
        this.value = value;
    }

    public String getKey() {
        return key;
    }

    public void setKey(String key) {
        this.key = key;
    }

    public String getValue() {
        return value;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
