package com.syteno.stencil.bean;

import java.io.Serializable;

/**
 * One data point that a timer can set: its id, its name, and the value the timer sets it to.
 */
public class AlarmDpBean implements Serializable {
    private String dpId;
    private String name;
    private Object value;

    public AlarmDpBean(String dpId, String name, Object value) {
        this.dpId = dpId;
        this.name = name;
        this.value = value;
    }

    public String getDpId() {
        return dpId;
    }

    public String getName() {
        return name;
    }

    public Object getValue() {
        return value;
    }
}
