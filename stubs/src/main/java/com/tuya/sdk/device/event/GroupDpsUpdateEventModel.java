/*
 * Stand-in for the maker SDK's event of a group's data-point update: the group and its dps (JSON).
 */
package com.tuya.sdk.device.event;

public class GroupDpsUpdateEventModel {
    private long groupId;
    private String dps;

    public long getGroupId() {
        return groupId;
    }

    public String getDps() {
        return dps;
    }
}
