package com.tuya.smart.commonbiz.api;

/**
 * Told of a group's status, registered with the device service beside its device listener.
 */
public interface OnGroupStatusListener {
}
