/*
 * Extra device details kept as plain strings: uuid, mac, ota, ip and software version.
 */
package com.tuya.mobile.speaker.device.entity;

import androidx.annotation.Keep;

@Keep
public class DeviceExtInfo {
    public String uuid;
    public String mac;
    public String ota;
    public String ip;
    public String verSw;
}
