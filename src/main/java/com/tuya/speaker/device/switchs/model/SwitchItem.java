/*
 * Plain data for one picker row. DeviceSwitchFragment copies it from an SDK device, and
 * SelectViewBinder reads it.
 */
package com.tuya.speaker.device.switchs.model;

import com.tuya.mobile.speaker.SpeakerType;

public class SwitchItem {
    public String name;
    public boolean online;
    public String deviceId;
    public SpeakerType speakerType;
    public String icon;
}
