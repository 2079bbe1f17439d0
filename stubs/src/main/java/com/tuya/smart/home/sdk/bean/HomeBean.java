/*
 * Stand-in for the maker SDK's home record: name, place, rooms and, once its detail is loaded,
 * its devices.
 */
package com.tuya.smart.home.sdk.bean;

import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;

public class HomeBean {

    private long homeId;
    private String name;
    private String geoName;
    private double lat;
    private double lon;
    private boolean admin;
    private List<RoomBean> rooms = new ArrayList<>();
    private List<DeviceBean> deviceList = new ArrayList<>();
    // This cloud shares no devices or groups; the home's own groups are in groupList.
    private final List<DeviceBean> sharedDeviceList = new ArrayList<>();
    /**
     * Unlike the SDK's bean, these three lists have no setters here: each starts empty and only
     * changes made to the returned list fill it.
     */
    private final List<com.tuya.smart.sdk.bean.GroupBean> groupList = new ArrayList<>();
    private final List<com.tuya.smart.sdk.bean.GroupBean> sharedGroupList = new ArrayList<>();

    public long getHomeId() {
        return homeId;
    }

    public void setHomeId(long homeId) {
        this.homeId = homeId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getGeoName() {
        return geoName;
    }

    public void setGeoName(String geoName) {
        this.geoName = geoName;
    }

    public double getLat() {
        return lat;
    }

    public void setLat(double lat) {
        this.lat = lat;
    }

    public double getLon() {
        return lon;
    }

    public void setLon(double lon) {
        this.lon = lon;
    }

    public boolean isAdmin() {
        return admin;
    }

    public void setAdmin(boolean admin) {
        this.admin = admin;
    }

    public List<RoomBean> getRooms() {
        return rooms;
    }

    public void setRooms(List<RoomBean> rooms) {
        this.rooms = rooms;
    }

    public List<DeviceBean> getDeviceList() {
        return deviceList;
    }

    public void setDeviceList(List<DeviceBean> deviceList) {
        this.deviceList = deviceList;
    }

    public List<DeviceBean> getSharedDeviceList() {
        return sharedDeviceList;
    }

    public List<com.tuya.smart.sdk.bean.GroupBean> getGroupList() {
        return groupList;
    }

    public List<com.tuya.smart.sdk.bean.GroupBean> getSharedGroupList() {
        return sharedGroupList;
    }
}
