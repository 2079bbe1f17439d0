package com.tuya.smart.upgrade.bean;

import java.io.Serializable;

/**
 * The app release that the cloud offers: its version, how strongly it is pushed (upgradeLevel),
 * the package URL with its eTag, and the prompt's title and message.
 */
public class UpdateBean implements Serializable {
    private String version;
    private int upgradeLevel;
    private String url;
    private String title;
    private String message;
    private String eTag;

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public int getUpgradeLevel() {
        return upgradeLevel;
    }

    public void setUpgradeLevel(int upgradeLevel) {
        this.upgradeLevel = upgradeLevel;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
    }

    public String geteTag() {
        return eTag;
    }

    public void seteTag(String eTag) {
        this.eTag = eTag;
    }

    @Override
    public String toString() {
        return "UpdateBean{version=" + version + ", upgradeLevel=" + upgradeLevel + ", url=" + url + "}";
    }
}
