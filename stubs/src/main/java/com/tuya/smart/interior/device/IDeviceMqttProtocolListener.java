/*
 * Stand-in for the maker SDK's internal interface: a listener of one device MQTT protocol (a type only; nothing calls its members).
 */
package com.tuya.smart.interior.device;

public interface IDeviceMqttProtocolListener<T> {
}
