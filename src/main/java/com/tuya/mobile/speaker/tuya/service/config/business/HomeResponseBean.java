/*
 * A plain data holder: fields are read and written only through their getters and setters, with no
 * checks or conversions.
 */
package com.tuya.mobile.speaker.tuya.service.config.business;

import java.util.ArrayList;
import java.util.List;

/**
 * A home as the location API returns it; gid is its id. BusinessUtils copies it into a HomeBean.
 */
public class HomeResponseBean {
    /**
     * Primitive, so an unset gid reads as 0, as do lat and lon, and admin reads as false.
     */
    private long gid;
    private String name;
    private String geoName;
    private double lat;
    private double lon;
    private boolean admin;
    /**
     * Starts as an empty list, so getRooms returns a list even when no rooms were set, unless
     * setRooms is given null.
     */
    private List<RoomResponseBean> rooms = new ArrayList<>();

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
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

    public List<RoomResponseBean> getRooms() {
        return rooms;
    }

    /**
     * Keeps the given list itself, so later changes to that list show through getRooms.
     */
    public void setRooms(List<RoomResponseBean> rooms) {
        this.rooms = rooms;
    }
}
