package com.tuya.smart.panel.base.event;

/**
 * The user removes a device or group from its own panel, so the removal needs no notice.
 */
public class SelfRemove {
}
