/*
 * Adds registration and removal of MQTT server status callbacks to the MQTT model contract it
 * extends.
 */
package com.tuya.mobile.speaker.tuya.mqtt;

import com.tuya.sdk.mqttmanager.api.IMqttModel;
import com.tuya.smart.interior.mqtt.IMqttServerStatusCallback;

public interface IMqttRegister extends IMqttModel {

    void registerMqttCallback(IMqttServerStatusCallback iMqttServerStatusCallback);

    void unRegisterMqttCallback(IMqttServerStatusCallback iMqttServerStatusCallback);
}
