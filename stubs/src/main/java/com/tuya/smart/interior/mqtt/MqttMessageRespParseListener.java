/*
 * Stand-in for the maker SDK's internal interface: the listener that parses the MQTT messages it receives (a type only; nothing calls its members).
 */
package com.tuya.smart.interior.mqtt;

public interface MqttMessageRespParseListener {
}
