package com.tuya.smart.panelcaller.event.type;

/**
 * A panel opened: the device's id, or the group's id (-1 for a device panel).
 */
public class PaneOpenEventModel {

    private final String devId;
    private final long groupId;

    public PaneOpenEventModel(String devId, long groupId) {
        this.devId = devId;
        this.groupId = groupId;
    }

    public String getDevId() {
        return devId;
    }

    public long getGroupId() {
        return groupId;
    }
}
