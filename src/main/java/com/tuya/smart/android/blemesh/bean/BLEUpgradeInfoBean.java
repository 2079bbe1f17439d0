/*
 * Holds the current device's upgrade record and a hint message, and derives from that record
 * whether an upgrade is needed and which type.
 */
package com.tuya.smart.android.blemesh.bean;

/**
 * BLE mesh 升级信息bean
 */
public class BLEUpgradeInfoBean {
    private BLEUpgradeBean gw; // 当前设备信息
    private String versionHintMessage; // 升级提示文案

    public BLEUpgradeBean getGw() {
        return gw;
    }

    public String getVersionHintMessage() {
        return versionHintMessage;
    }

    public void setVersionHintMessage(String versionHintMessage) {
        this.versionHintMessage = versionHintMessage;
    }

    public void setGw(BLEUpgradeBean gw) {
        this.gw = gw;
    }

    /**
     * 网关是否需要升级
     */
    public boolean isNeedUpgrade() {
        if (null != getGw()) {
            // Only status 1 means an upgrade is needed; any other value gives false.
            return getGw().getUpgradeStatus() == 1;
        }
        return false;
    }

    public int getUpgradeType() {
        if (null != getGw()) {
            return getGw().getUpgradeType();
        }
        // -1 means no device record has been set.
        return -1;
    }
}
