package com.tuya.mobile.speaker.tuya.service.mqtt.bean;

/**
 * The speaker moved to the next ("next") or previous ("prev") track.
 */
public class MQ_501_AudioChange {
    public MQ_501_Base.Data data;
    public long t;
}
