/*
 * Holds one download record as plain fields with getters and setters; DoMapper fills it from
 * UpdateInfo and turns it back. Some fields are public, so code can write them directly without
 * going through the setters.
 */
package com.tuya.smart.upgrade.sqlite.model;

import java.util.Date;

/**
 * The download record of one app version, as the update module handles it (stored as UpdateInfo).
 */
public class UpdateDO {
    /**
     * A boxed Long, so it can be null; DoMapper passes it through unchanged in both directions.
     */
    private Long id;
    public int status;
    public String version;
    /**
     * Sits beside version; both strings are stored as given, and nothing here compares them.
     */
    private String currentVersion;
    public String downloadId;
    public String dowloadFile;
    private String md5;
    /**
     * A plain int like status and upgradeLevel; this class puts no range on it, and any meaning of
     * its values lies with the code that reads it.
     */
    public int silent;
    public String message;
    public int upgradeLevel;
    public String url;
    private Date gmtCreate;

    public Long getId() {
        return id;
    }

    public void setId(Long id) {
        this.id = id;
    }

    public int getStatus() {
        return status;
    }

    public void setStatus(int status) {
        this.status = status;
    }

    public String getVersion() {
        return version;
    }

    public void setVersion(String version) {
        this.version = version;
    }

    public String getCurrentVersion() {
        return currentVersion;
    }

    public void setCurrentVersion(String currentVersion) {
        this.currentVersion = currentVersion;
    }

    public String getDownloadId() {
        return downloadId;
    }

    public void setDownloadId(String downloadId) {
        this.downloadId = downloadId;
    }

    public String getDowloadFile() {
        return dowloadFile;
    }

    public void setDowloadFile(String dowloadFile) {
        this.dowloadFile = dowloadFile;
    }

    public String getMd5() {
        return md5;
    }

    public void setMd5(String md5) {
        this.md5 = md5;
    }

    public int getSilent() {
        return silent;
    }

    public void setSilent(int silent) {
        this.silent = silent;
    }

    public String getMessage() {
        return message;
    }

    public void setMessage(String message) {
        this.message = message;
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

    public Date getGmtCreate() {
        return gmtCreate;
    }

    /**
     * Stores the Date reference itself, and getGmtCreate returns that same object, so changing it
     * afterwards changes this record.
     */
    public void setGmtCreate(Date gmtCreate) {
        this.gmtCreate = gmtCreate;
    }
}
