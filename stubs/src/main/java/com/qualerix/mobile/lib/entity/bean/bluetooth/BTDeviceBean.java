/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): a speaker found by
 * a Bluetooth scan.
 */
package com.qualerix.mobile.lib.entity.bean.bluetooth;

public class BTDeviceBean {
    private final String address;
    private final String name;

    public BTDeviceBean(String address, String name) {
        this.address = address;
        this.name = name;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        return name;
    }
}
