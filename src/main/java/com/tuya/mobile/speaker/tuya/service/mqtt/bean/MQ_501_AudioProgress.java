package com.tuya.mobile.speaker.tuya.service.mqtt.bean;

/**
 * The speaker's play progress ("syncAudioProgress"): the track's length and position.
 */
public class MQ_501_AudioProgress {
    public Data data;
    public long t;

    public static class Data {
        public String type;
        public Progress data;
    }

    public static class Progress {
        public long totalTime;
        public long timeOffset;
    }
}
