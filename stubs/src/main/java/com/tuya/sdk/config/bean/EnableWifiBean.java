/*
 * Stand-in for the maker SDK's request to a gateway to open its Wi-Fi for a time.
 */
package com.tuya.sdk.config.bean;

public class EnableWifiBean {
    private int type;
    private short time;

    public void setType(int type) {
        this.type = type;
    }

    public void setTime(short time) {
        this.time = time;
    }
}
