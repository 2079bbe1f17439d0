/*
 * Stand-in for the maker SDK's internal MQTT plug-in face.
 */
package com.tuya.smart.interior.api;

import com.tuya.smart.interior.mqtt.IMqttServer;

public interface ITuyaMqttPlugin {
    IMqttServer getMqttServerInstance();
}
