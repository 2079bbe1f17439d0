/*
 * Mutable record of one speaker device, holding identity, online state, location, version strings
 * and a map of dps values. Several strings start empty rather than null, online starts true and
 * speakerType has a default, so a bare instance can be used before any fields are filled. isIrAble
 * passes the decision to DeviceManager using the product id.
 */
package com.tuya.mobile.speaker.device.entity;

import androidx.annotation.Keep;

import com.tuya.mobile.speaker.SpeakerType;
import com.tuya.mobile.speaker.device.DeviceManager;

import java.util.HashMap;

@Keep
public class SpeakerDevice {
    public String name = "";//device name
    public String icon = "";//device icon
    public String deviceId = "";//device innerId;
    public String productId;
    public long activeTime;
    public boolean online = true;
    public String localKey;


    public String lon;
    public String lat;
    // 设备协议版本
    public String verProtocol;
    // 基线版本
    public String verBaseline;
    // 软件版本
    public String verSw;
    public String uuid = "";

    /**
     * Starts empty and is never null on a new instance, so entries can be added without a null
     * check.
     */
    public HashMap<String, Object> dps = new HashMap<>();

    public String sn = "";
    public SpeakerType speakerType = SpeakerType.TUYA;


    /**
     * Returns exactly what DeviceManager.isVersion3 gives for productId, which may still be null
     * on a fresh instance.
     */
    public boolean isIrAble() {
        if(DeviceManager.isVersion3(productId)) {
            return true;
        } else {
            return false;
        }
    }

    /**
     * Lists every field except sn; null strings print as null inside the quotes.
     */
    @Override
    public String toString() {
        return "SpeakerDevice{" +
                "name='" + name + '\'' +
                ", icon='" + icon + '\'' +
                ", deviceId='" + deviceId + '\'' +
                ", productId='" + productId + '\'' +
                ", activeTime=" + activeTime +
                ", online=" + online +
                ", localKey='" + localKey + '\'' +
                ", lon='" + lon + '\'' +
                ", lat='" + lat + '\'' +
                ", verProtocol='" + verProtocol + '\'' +
                ", verBaseline='" + verBaseline + '\'' +
                ", verSw='" + verSw + '\'' +
                ", uuid='" + uuid + '\'' +
                ", dps=" + dps +
                ", speakerType=" + speakerType +
                '}';
    }
}
