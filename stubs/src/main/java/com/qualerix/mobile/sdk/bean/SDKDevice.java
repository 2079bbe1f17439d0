/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): a device of the
 * signed-in account as the SDK lists it.
 */
package com.qualerix.mobile.sdk.bean;

public class SDKDevice {
    private final String deviceId;
    private final String deviceNick;
    private final String ip;
    private final String mac;
    private final String sn;
    private final String ota;
    private final String device_type_id;

    public SDKDevice(String deviceId, String deviceNick, String ip, String mac, String sn, String ota, String deviceTypeId) {
        this.deviceId = deviceId;
        this.deviceNick = deviceNick;
        this.ip = ip;
        this.mac = mac;
        this.sn = sn;
        this.ota = ota;
        this.device_type_id = deviceTypeId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getDeviceNick() {
        return deviceNick;
    }

    public String getIp() {
        return ip;
    }

    public String getMac() {
        return mac;
    }

    public String getSn() {
        return sn;
    }

    public String getOta() {
        return ota;
    }

    public String getDevice_type_id() {
        return device_type_id;
    }
}
