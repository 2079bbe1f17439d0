/*
 * Stand-in for the maker SDK's device group record: a group of devices of one product in a home.
 */
package com.tuya.smart.sdk.bean;

import java.util.ArrayList;
import java.util.List;

public class GroupBean {

    private long id;
    private String name;
    private int type;
    private List<DeviceBean> deviceBeans = new ArrayList<>();
    private String productId;
    private long homeId;
    private List<String> devIds = new ArrayList<>();

    public String getProductId() {
        return productId;
    }

    public void setProductId(String productId) {
        this.productId = productId;
    }

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public List<String> getDevIds() {
        return devIds;
    }

    public void setDevIds(List<String> devIds) {
        this.devIds = devIds;
    }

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
