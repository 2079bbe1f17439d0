/*
 * Common fields for request and response beans: app id, version, module and platform type; each
 * getter turns null into an empty string.
 */
package com.tuya.smart.android.tangram.remote.bean;

public class BeanItem {

    protected String appId;
    protected String appVersion;
    protected String module;
    /**
     * No setter, so only subclasses can change it through the protected field.
     */
    protected String type = "android";

    public String getAppId() {
        return nonNull(appId);
    }

    public void setAppId(String appId) {
        this.appId = appId;
    }

    public String getAppVersion() {
        return nonNull(appVersion);
    }

    public void setAppVersion(String appVersion) {
        this.appVersion = appVersion;
    }

    public String getModule() {
        return nonNull(module);
    }

    public void setModule(String module) {
        this.module = module;
    }

    public String getType() {
        return nonNull(type);
    }

    protected String nonNull(String s) {
        return s == null ? "" : s;
    }

}
