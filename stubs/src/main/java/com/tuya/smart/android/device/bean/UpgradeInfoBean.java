/*
 * Stand-in for the maker SDK's firmware upgrade record of a device module: its type and name, the
 * running and the offered version, the offer's text, its timeout (seconds), its kind (2 forced) and
 * state (0 none, 1 available, 2 upgrading).
 */
package com.tuya.smart.android.device.bean;

public class UpgradeInfoBean implements java.io.Serializable {

    private int type;
    private String typeDesc;
    private String currentVersion;
    private String version;
    private String desc;
    private int timeout;
    private int upgradeType;
    private int upgradeStatus;
    /** When the device last took new firmware, and when the offered firmware was published (seconds; 0: not known). */
    private long lastUpgradeTime;
    private long firmwareDeployTime;

    public long getLastUpgradeTime() {
        return lastUpgradeTime;
    }

    public void setLastUpgradeTime(long lastUpgradeTime) {
        this.lastUpgradeTime = lastUpgradeTime;
    }

    public long getFirmwareDeployTime() {
        return firmwareDeployTime;
    }

    public void setFirmwareDeployTime(long firmwareDeployTime) {
        this.firmwareDeployTime = firmwareDeployTime;
    }

    public int getType() {
        return type;
    }

    public void setType(int type) {
        this.type = type;
    }

    public String getTypeDesc() {
        return typeDesc;
    }

    public void setTypeDesc(String typeDesc) {
        this.typeDesc = typeDesc;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public int getTimeout() {
        return timeout;
    }

    public void setTimeout(int timeout) {
        this.timeout = timeout;
    }

    public int getUpgradeType() {
        return upgradeType;
    }

    public void setUpgradeType(int upgradeType) {
        this.upgradeType = upgradeType;
    }

    public int getUpgradeStatus() {
        return upgradeStatus;
    }

    public void setUpgradeStatus(int upgradeStatus) {
        this.upgradeStatus = upgradeStatus;
    }
}
