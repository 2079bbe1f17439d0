package com.tuya.smart.android.ble.api;

/**
 * The SDK's name for the BLE data channel's answer; the same contract as the app's.
 */
public interface DataChannelListener extends com.tuya.smart.ble.api.DataChannelListener {
}
