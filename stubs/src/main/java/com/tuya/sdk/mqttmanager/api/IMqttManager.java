/*
 * Stand-in for the maker SDK's MQTT manager face: what the app gives the SDK's MQTT connection,
 * the user's topic and the connection's user name and password.
 */
package com.tuya.sdk.mqttmanager.api;

public interface IMqttManager {
    String getUserTopic();

    String getUsername();

    String getPassword();
}
