/*
 * Describes one device found during a scan, as handed to LeScanResponse.onNewDeviceFound. The
 * six-argument constructor takes every value from the caller. The two-argument constructor builds
 * a SpeakerType.QUALERIX entry that reuses the address as its MAC and leaves uuid and productId
 * empty. Only the name can change afterwards, and getName falls back to the address when the
 * stored name is unusable.
 */
package com.tuya.mobile.speaker.config.entity;

import android.text.TextUtils;

import androidx.annotation.Keep;

import com.tuya.mobile.speaker.SpeakerType;

@Keep
public class ScanDeviceBean {

    private String address;
    private String name;
    private String mac;
    private String uuid;
    private int deviceType;
    private String productId;


    public ScanDeviceBean(String address, String name, String mac, String uuid, int type, String productId) {
        this.address = address;
        this.name = name;
        this.mac = mac;
        this.uuid = uuid;
        this.deviceType = type;
        this.productId = productId;
    }


    /**
     * 若琪设备
     */
    public ScanDeviceBean(String address, String name) {
        // The address doubles as the MAC, and the device type is fixed to the SpeakerType.QUALERIX
        // id.
        this.address = address;
        this.mac = address;
        this.name = name;
        this.deviceType = SpeakerType.QUALERIX.getId();
        this.uuid = "";
        this.productId = "";
    }

    public String getUuid() {
        return uuid;
    }

    public String getAddress() {
        return address;
    }

    public String getName() {
        // isEmpty is checked first, so toLowerCase is never reached with a null name. An empty
        // name, or the text "null" in any letter case, is replaced by the address; for example,
        // name "NULL" with address "AA:BB" returns "AA:BB".
        if (TextUtils.isEmpty(name) || TextUtils.equals("null", name.toLowerCase())) {
            return address;
        }
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMac() {
        return mac;
    }

    public int getDeviceType() {
        return deviceType;
    }

    public String getProductId() {
        return productId;
    }


    @Override
    public String toString() {
        return "ScanDeviceBean{" +
                "address='" + address + '\'' +
                ", name='" + name + '\'' +
                ", mac='" + mac + '\'' +
                ", deviceType=" + deviceType +
                ", productId='" + productId + '\'' +
                '}';
    }
}
