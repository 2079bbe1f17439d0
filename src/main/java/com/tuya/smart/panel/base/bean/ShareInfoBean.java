package com.tuya.smart.panel.base.bean;

/**
 * Who shared a device or a group: the sharer's name as shown, name and mobile.
 */
public class ShareInfoBean {

    private String shareName;
    private String name;
    private String mobile;

    public String getShareName() {
        return shareName;
    }

    public void setShareName(String shareName) {
        this.shareName = shareName;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getMobile() {
        return mobile;
    }

    public void setMobile(String mobile) {
        this.mobile = mobile;
    }
}
