package com.tuya.smart.ble.api;

/**
 * Answers a command sent over a BLE device's data channel.
 */
public interface DataChannelListener {

    void onSuccess(String json);

    void onFail(int code, String msg);
}
