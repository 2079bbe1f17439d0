package com.tuya.smart.android.blemesh.bean;

/**
 * A BLE device's firmware upgrade state: status 1 when one is available, and its type.
 */
public class BLEUpgradeBean {

    private int upgradeStatus;
    private int upgradeType;

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }
}
