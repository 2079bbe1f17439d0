/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): posted on the
 * default EventBus when a device reports its firmware and the one offered to it.
 */
package com.qualerix.mobile.lib.entity.event.device;

public class EventDeviceSysUpdate {
    private final String deviceId;
    private final VersionInfo versionInfo;

    public EventDeviceSysUpdate(String deviceId, VersionInfo versionInfo) {
        this.deviceId = deviceId;
        this.versionInfo = versionInfo;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public VersionInfo getVersionInfo() {
        return versionInfo;
    }

    public static class VersionInfo {
        private final String changelog;
        private final String currentVersion;
        private final String version;
        /** 0 up to date, 1 a newer firmware is offered, 2 upgrading. */
        private final int checkCode;
        private final boolean forceUpdate;

        public VersionInfo(String changelog, String currentVersion, String version, int checkCode, boolean forceUpdate) {
            this.changelog = changelog;
            this.currentVersion = currentVersion;
            this.version = version;
            this.checkCode = checkCode;
            this.forceUpdate = forceUpdate;
        }

        public String getChangelog() {
            return changelog;
        }

        public String getCurrentVersion() {
            return currentVersion;
        }

        public String getVersion() {
            return version;
        }

        public int getCheckCode() {
            return checkCode;
        }

        public boolean is_force_update() {
            return forceUpdate;
        }
    }
}
