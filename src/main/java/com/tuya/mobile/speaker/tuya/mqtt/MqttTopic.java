/*
 * String constants for MQTT topic prefixes; TuyaMqttManager builds its user topic from the
 * USER_TOPIC_PREFIX text plus the uid.
 */
package com.tuya.mobile.speaker.tuya.mqtt;

public class MqttTopic {
    public static final String OUT_TOPIC_PREFIX = "smart/mb/out/";
    public static final String IN_TOPIC_PREFIX = "smart/mb/in/";
    public static final String USER_TOPIC_PREFIX = "smart/mb/";
    public static final String DG_TOPIC_PREFIX = "m/dg/";
    public static final String UG_TOPIC_PREFIX = "m/ug/";
}
