/*
 * Stand-in for the maker SDK's device-message listener.
 */
package com.tuya.smart.android.mqtt;

public interface ITuyaMqttRetainChannelListener {
    void onMessageReceived(MqttMessageBean bean);
}
