package com.tuya.smart.android.ble.api;

/**
 * The SDK's name for the BLE RSSI answer; the same contract as the app's.
 */
public interface BleRssiListener extends com.tuya.smart.ble.api.BleRssiListener {
}
