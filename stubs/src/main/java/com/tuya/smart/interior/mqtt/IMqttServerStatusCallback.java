/*
 * Stand-in for the maker SDK's internal interface: the MQTT connection's status callback (a type only; nothing calls its members).
 */
package com.tuya.smart.interior.mqtt;

public interface IMqttServerStatusCallback {
}
