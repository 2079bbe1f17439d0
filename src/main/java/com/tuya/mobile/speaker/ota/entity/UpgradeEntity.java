package com.tuya.mobile.speaker.ota.entity;

import androidx.annotation.Keep;

/**
 * One firmware module of a device: its current and offered versions and whether it needs an
 * upgrade (upgradeStatus 0 up to date, 1 an upgrade is offered, 2 upgrading).
 */
@Keep
public class UpgradeEntity {
    public int type;
    public String typeDesc;
    public String desc;
    public String currentVersion;
    public String version;
    public int timeout;
    public int upgradeStatus;
    public int upgradeType;

    @Override
    public String toString() {
        return "UpgradeEntity{" +
                "type=" + type +
                ", currentVersion='" + currentVersion + '\'' +
                ", version='" + version + '\'' +
                ", upgradeStatus=" + upgradeStatus +
                '}';
    }
}
