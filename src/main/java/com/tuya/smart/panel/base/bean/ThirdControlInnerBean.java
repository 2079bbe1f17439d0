/*
 * Holds one third-party control as the cloud lists it. It matches ThirdControlBean field for
 * field, except that the icon comes under iconV2 instead of icon. The fields are plain, with no
 * checks.
 */
package com.tuya.smart.panel.base.bean;

/**
 * A third-party control as the cloud lists it; attributeSign is the bit of a device's attribute that says the device supports it.
 */
public class ThirdControlInnerBean {

    private String attributeKey;
    private int attributeSign;
    /**
     * ThirdControlBean keeps this value as icon, so turning one bean into the other needs this
     * field copied across by name.
     */
    private String iconV2;
    private long id;
    private String remark;
    private String url;
    private String group;

    public String getAttributeKey() {
        return attributeKey;
    }

    public void setAttributeKey(String attributeKey) {
        this.attributeKey = attributeKey;
    }

    public int getAttributeSign() {
        return attributeSign;
    }

    public void setAttributeSign(int attributeSign) {
        this.attributeSign = attributeSign;
    }

    public String getIconV2() {
        return iconV2;
    }

    public void setIconV2(String iconV2) {
        this.iconV2 = iconV2;
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getRemark() {
        return remark;
    }

    public void setRemark(String remark) {
        this.remark = remark;
    }

    public String getUrl() {
        return url;
    }

    public void setUrl(String url) {
        this.url = url;
    }

    public String getGroup() {
        return group;
    }

    public void setGroup(String group) {
        this.group = group;
    }
}
