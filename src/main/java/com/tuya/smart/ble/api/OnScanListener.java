package com.tuya.smart.ble.api;

/**
 * Listens to a BLE scan started through BleConfigService.
 */
public interface OnScanListener {
}
