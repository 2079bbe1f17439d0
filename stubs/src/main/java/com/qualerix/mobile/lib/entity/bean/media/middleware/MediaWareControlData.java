/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): the answer to a
 * play command: the device and skill it went to and the state it left.
 */
package com.qualerix.mobile.lib.entity.bean.media.middleware;

public class MediaWareControlData {
    private final String deviceId;
    private final String skillId;
    private final String state;

    public MediaWareControlData(String deviceId, String skillId, String state) {
        this.deviceId = deviceId;
        this.skillId = skillId;
        this.state = state;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getSkillId() {
        return skillId;
    }

    public String getState() {
        return state;
    }
}
