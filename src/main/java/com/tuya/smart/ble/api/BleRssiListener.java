package com.tuya.smart.ble.api;

/**
 * Answers a BLE device's signal strength (RSSI) read.
 */
public interface BleRssiListener {

    void onResult(boolean success, int rssi);
}
