/*
 * Carries one device that PanelDevicesChooseModel offers. It is filled from the cloud's "devices"
 * array, and rule is then set for the devices already chosen. Its fields are plain, with no
 * checks.
 */
package com.tuya.smart.panel.base.bean;

import java.util.ArrayList;
import java.util.List;

/**
 * A device that a multi-control group can link: its id, name, icon, rooms, when it was added, and
 * whether it can't be picked (rule).
 */
public class PanelDeviceBean {

    private String devId;
    private String name;
    private String iconUrl;
    private String roomName;
    private long time;
    /**
     * PanelDevicesChooseModel overwrites it on every load, setting it true exactly when devId is
     * in the selected list, so any value the reply held is lost.
     */
    private boolean rule;
    /**
     * Starts as an empty list, so a fresh bean needs no null check. setRoomBelongList can still
     * store null.
     */
    private List<Long> roomBelongList = new ArrayList<>();

    public String getDevId() {
        return devId;
    }

    public void setDevId(String devId) {
        this.devId = devId;
    }

    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

    public String getIconUrl() {
        return iconUrl;
    }

    public void setIconUrl(String iconUrl) {
        this.iconUrl = iconUrl;
    }

    public String getRoomName() {
        return roomName;
    }

    public void setRoomName(String roomName) {
        this.roomName = roomName;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public boolean isRule() {
        return rule;
    }

    public void setRule(boolean rule) {
        this.rule = rule;
    }

    public List<Long> getRoomBelongList() {
        return roomBelongList;
    }

    public void setRoomBelongList(List<Long> roomBelongList) {
        this.roomBelongList = roomBelongList;
    }
}
