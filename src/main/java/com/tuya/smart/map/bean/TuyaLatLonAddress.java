package com.tuya.smart.map.bean;

/**
 * A point on the map with the address found there: the address line and the rest of the address.
 */
public class TuyaLatLonAddress {

    public double latitude;
    public double longitude;
    public String address;
    public String subAddress;

    public double getLatitude() {
        return latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public String getAddress() {
        return address;
    }
}
