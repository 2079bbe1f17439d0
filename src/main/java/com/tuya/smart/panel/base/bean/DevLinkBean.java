package com.tuya.smart.panel.base.bean;

/** A device that can be linked to another: its id, and whether it already is (relate). */
public class DevLinkBean {

    private String devId;
    private boolean relate;

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public boolean isRelate() {
        return relate;
    }

    public void setRelate(boolean relate) {
        this.relate = relate;
    }
}
