/*
 * Stand-in for the maker SDK's device group record (the speaker app has no groups).
 */
package com.tuya.smart.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class GroupBean {

    private long id;
    private String name;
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

    public List<DeviceBean> getDeviceBeans() {
        return deviceBeans;
    }

    public void setDeviceBeans(List<DeviceBean> deviceBeans) {
        this.deviceBeans = deviceBeans;
    }
}
