/*
 * Stand-in for the maker SDK's MQTT message that a group changed (mode 0 removed, 2 info changed).
 */
package com.tuya.smart.interior.device.confusebean;

public class MQ_37_GroupChangedBean {
    private int mode;
    private long groupId;

    public int getMode() {
        return mode;
    }

    public long getGroupId() {
        return groupId;
    }
}
