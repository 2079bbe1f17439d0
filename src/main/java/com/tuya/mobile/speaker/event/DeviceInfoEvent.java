/*
 * Event object that carries a single device id, set when it is constructed.
 */
package com.tuya.mobile.speaker.event;

public class DeviceInfoEvent {
    public String devId;

    public DeviceInfoEvent(String devId) {
        this.devId = devId;
    }
}
