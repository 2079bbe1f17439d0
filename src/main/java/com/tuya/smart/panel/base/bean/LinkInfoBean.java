package com.tuya.smart.panel.base.bean;

/**
 * The switches of a main device and of a device linked to it: their dp ids, comma separated, and
 * which main dp each linked dp follows (a JSON object, linked dp id to main dp id).
 */
public class LinkInfoBean {

    private String dpIds;
    private String subDpIds;
    private String dpIdMap;

    public String getDpIds() {
        return dpIds;
    }

    public void setDpIds(String dpIds) {
        this.dpIds = dpIds;
    }

    public String getSubDpIds() {
        return subDpIds;
    }

    public void setSubDpIds(String subDpIds) {
        this.subDpIds = subDpIds;
    }

    public String getDpIdMap() {
        return dpIdMap;
    }

    public void setDpIdMap(String dpIdMap) {
        this.dpIdMap = dpIdMap;
    }
}
