package com.tuya.mobile.speaker.tuya.service.mqtt.bean;

/**
 * The speaker's play mode changed ("syncPlayMode"), as a PlayMode mode string.
 */
public class MQ_501_AudioPlayMode {
    public Data data;
    public long t;

    public static class Data {
        public String type;
        public Mode data;
    }

    public static class Mode {
        public String playMode;
    }
}
