package com.tuya.smart.panel.reactnative.config;

/**
 * What a panel is opened for: a device, or a group (-1 for none), and whether the device is a
 * virtual one.
 */
public class PanelConfig {

    private String deviceID;
    private long groupID = -1;
    private boolean isVDevice;

    public String getDeviceID() {
        return deviceID;
    }

    public long getGroupID() {
        return groupID;
    }

    public boolean isVDevice() {
        return isVDevice;
    }

    public static class Builder {

        private final PanelConfig config = new PanelConfig();

        public Builder setDeviceID(String deviceID) {
            config.deviceID = deviceID;
            return this;
        }

        public Builder setGroupID(long groupID) {
            config.groupID = groupID;
            return this;
        }

        public Builder setIsVDevice(boolean isVDevice) {
            config.isVDevice = isVDevice;
            return this;
        }

        public PanelConfig build() {
            return config;
        }
    }
}
