/*
 * Holds a device's network details, either in its own uuid, ip and mac fields or in a loose
 * extProperties map under fixed keys. The uuid, mac and ip getters prefer a non-empty field and
 * fall back to the map. devId, net name and strength come only from the map. Getters return Object
 * because map values are untyped, and return null when the map is unset.
 */
package com.tuya.smart.panel.base.bean;

import android.text.TextUtils;

import java.util.HashMap;

// Dev网络状态bean
public class DevInfoBean {

    //key_uuid
    private static final String S_DEV_UUID = "uuid";
    //key_devId
    private static final String S_DEVID = "devId";
    //key_ip
    private static final String S_DEV_IP = "ip";
    //key_devnetname
    private static final String S_DEV_NET_NAME = "netName";
    //key_devstrength
    private static final String S_DEV_STRENGTH = "netStrength";

    private static final String S_MAC = "mac";


    /**
     * Untyped values under the keys above; may be null, which each map-reading getter checks.
     */
    private HashMap<String, Object> extProperties;
    private String uuid;

    private String ip;

    private String mac;

    public Object getUuid() {
        //uuid有值直接返回 否则从map里面获取
        if (!TextUtils.isEmpty(uuid)) {
            return uuid;
        }
        return extProperties != null ? extProperties.get(S_DEV_UUID) : null;
    }

    public void setUuid(String uuid) {
        this.uuid = uuid;
    }

    public HashMap<String, Object> getExtProperties() {
        return extProperties;
    }

    public void setExtProperties(HashMap<String, Object> extProperties) {
        this.extProperties = extProperties;
    }

    public Object getDevId() {
        return extProperties != null ? extProperties.get(S_DEVID) : null;
    }

    public Object getMac() {
        //mac有值直接返回 否则从map里面获取
        if (!TextUtils.isEmpty(mac)) {
            return mac;
        }
        return extProperties != null ? extProperties.get(S_MAC) : null;
    }

    public Object getDevIp() {
        //ip有值直接返回 否则从map里面获取
        if (!TextUtils.isEmpty(ip)) {
            return ip;
        }
        return extProperties != null ? extProperties.get(S_DEV_IP) : null;
    }

    public Object getDevNetName() {
        return extProperties != null ? extProperties.get(S_DEV_NET_NAME) : null;
    }

    public Object getDevStrength() {
        return extProperties != null ? extProperties.get(S_DEV_STRENGTH) : null;
    }

    /**
     * Returns the field alone, without the map fallback that getDevIp applies.
     */
    public String getIp() {
        return ip;
    }

    public void setIp(String ip) {
        this.ip = ip;
    }

    public void setMac(String mac) {
        this.mac = mac;
    }
}
