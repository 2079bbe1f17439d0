/*
 * Mutable holder for one raw scan result: advertised name, address, signal strength and the raw
 * scan record bytes, which toString prints as a list of numbers.
 */
package com.tuya.mobile.speaker.config.entity;

import androidx.annotation.Keep;

import java.util.Arrays;

@Keep
public class ScanLeBean {
    public String name;
    public String address;
    public int rssi;
    public byte[] scanRecord;

    @Override
    public String toString() {
        return "ScanLeBean{" +
                "name='" + name + '\'' +
                ", address='" + address + '\'' +
                ", rssi=" + rssi +
                ", scanRecord=" + Arrays.toString(scanRecord) +
                '}';
    }
}
