/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): whether a device
 * is connected to the vendor cloud.
 */
package com.qualerix.mobile.lib.xbase.device;

public class ClientInfo {
    private final String deviceId;
    private final boolean online;

    public ClientInfo(String deviceId, boolean online) {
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
