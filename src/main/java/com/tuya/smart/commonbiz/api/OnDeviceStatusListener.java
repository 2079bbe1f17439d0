package com.tuya.smart.commonbiz.api;

/**
 * Told of a device's status, registered with the device service beside its group listener.
 */
public interface OnDeviceStatusListener {
}
