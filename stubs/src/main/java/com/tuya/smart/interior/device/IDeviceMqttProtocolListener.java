/*
 * Stand-in for the maker SDK's internal interface: a listener of one device MQTT protocol, handed each message of it.
 */
package com.tuya.smart.interior.device;

public interface IDeviceMqttProtocolListener<T> {
    void onResult(T bean);
}
