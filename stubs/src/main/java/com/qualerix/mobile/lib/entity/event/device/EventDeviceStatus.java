/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): posted on the
 * default EventBus when a device of the account comes online or goes offline.
 */
package com.qualerix.mobile.lib.entity.event.device;

public class EventDeviceStatus {
    private final String deviceId;
    private final boolean online;

    public EventDeviceStatus(String deviceId, boolean online) {
        this.deviceId = deviceId;
        this.online = online;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public boolean isOnline() {
        return online;
    }
}
