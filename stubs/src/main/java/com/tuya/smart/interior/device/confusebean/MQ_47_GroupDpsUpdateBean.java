/*
 * Stand-in for the maker SDK's MQTT message of a group's data-point update: the group and its dps (JSON).
 */
package com.tuya.smart.interior.device.confusebean;

public class MQ_47_GroupDpsUpdateBean {
    private long groupId;
    private String dp;

    public long getGroupId() {
        return groupId;
    }

    public String getDp() {
        return dp;
    }
}
