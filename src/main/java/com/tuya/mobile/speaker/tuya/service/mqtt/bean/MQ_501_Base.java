package com.tuya.mobile.speaker.tuya.service.mqtt.bean;

/**
 * A protocol 501 speaker message: {"data": {"type": ..., "data": {...}}, "t": seconds}. Only the
 * type is read here; MqttCenter parses the message again into the class of its type.
 */
public class MQ_501_Base {
    public Data data;
    public long t;

    public static class Data {
        public String type;
    }
}
