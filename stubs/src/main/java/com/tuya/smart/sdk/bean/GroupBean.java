/*
 * Stand-in for the maker SDK's device group record (the speaker app has no groups).
 */
package com.tuya.smart.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class GroupBean {

    private long id;
    private String name;
    private int type;
    private List<DeviceBean> deviceBeans = new ArrayList<>();

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    /** The group's kind (2: a group that can't be shared). */
    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public List<DeviceBean> getDeviceBeans() {
        return deviceBeans;
    }

    public void setDeviceBeans(List<DeviceBean> deviceBeans) {
        this.deviceBeans = deviceBeans;
    }
}
