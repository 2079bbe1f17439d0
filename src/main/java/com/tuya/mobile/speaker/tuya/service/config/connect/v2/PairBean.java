/*
 * Carries a device's pairing state as plain public fields that other code reads and writes
 * directly; isNoConfig decides whether that data is complete.
 */
package com.tuya.mobile.speaker.tuya.service.config.connect.v2;

import android.text.TextUtils;

import java.util.Map;

public class PairBean {
    public String address;
    public String devId;
    public String uuid;
    public String oldDevId;
    public int deviceType;
    public String pv;
    public String dv;
    public String productId;
    public boolean directly = false;
    public boolean isPaired = false;
    public byte[] srand;
    public String authKey;
    public String serverAuthKey;
    public Map<String, Object> params;
    public String loginKey;
    public String devName;

    /**
     * True if the device is not paired or any of devId, loginKey, uuid or productId is null or
     * empty; other fields are not checked.
     */
    public boolean isNoConfig() {
        return !isPaired || TextUtils.isEmpty(devId) || TextUtils.isEmpty(loginKey) || TextUtils.isEmpty(uuid) || TextUtils.isEmpty(productId);
    }
}
