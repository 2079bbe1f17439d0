/*
 * Stand-in for the maker SDK's MQTT channel face (a type only here).
 */
package com.tuya.smart.android.mqtt;

public interface ITuyaMqttChannel {
}
