/*
 * Stand-in for the maker SDK's MQTT model face, which the app's MQTT registration extends.
 */
package com.tuya.sdk.mqttmanager.api;

public interface IMqttModel {
}
