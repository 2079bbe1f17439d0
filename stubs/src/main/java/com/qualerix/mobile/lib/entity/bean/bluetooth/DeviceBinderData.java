/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): the Wi-Fi that a
 * speaker is told over Bluetooth during set-up.
 */
package com.qualerix.mobile.lib.entity.bean.bluetooth;

public class DeviceBinderData {
    private final String wifiSsid;
    private final String wifiPwd;

    private DeviceBinderData(Builder builder) {
        this.wifiSsid = builder.wifiSsid;
        this.wifiPwd = builder.wifiPwd;
    }

    public static Builder newBuilder() {
        return new Builder();
    }

    public String getWifiSsid() {
        return wifiSsid;
    }

    public String getWifiPwd() {
        return wifiPwd;
    }

    public static class Builder {
        private String wifiSsid;
        private String wifiPwd;

        public Builder wifiSsid(String wifiSsid) {
            this.wifiSsid = wifiSsid;
            return this;
        }

        public Builder wifiPwd(String wifiPwd) {
            this.wifiPwd = wifiPwd;
            return this;
        }

        public DeviceBinderData build() {
            return new DeviceBinderData(this);
        }
    }
}
