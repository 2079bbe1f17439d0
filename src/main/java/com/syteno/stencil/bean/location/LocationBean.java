package com.syteno.stencil.bean.location;

/**
 * Where the phone is, in degrees (0, 0 until a location is known).
 */
public class LocationBean {

    private double lat;
    private double lon;

    public LocationBean(double lat, double lon) {
        this.lat = lat;
        this.lon = lon;
    }

    public double getLat() {
        return lat;
    }

    public double getLon() {
        return lon;
    }
}
