/*
 * Holds MQTT error code strings: F004 for a lost connection, F005 for a connect exception.
 */
package com.tuya.smart.interior.mqtt;

public class MqttErrorCode {

    public static final String MQTT_CONNECT_LOST = "F004";
    public static final String MQTT_CONNECT_EXCEPTION = "F005";

    private static final String MQTT_ERROR_CODE_PREFIX = "F0";


}
