/*
 * Stand-in for the maker SDK's choice of how dps reach a device: over the phone's network or
 * through the cloud.
 */
package com.tuya.smart.sdk.enums;

public enum TYDevicePublishModeEnum {
    TYDevicePublishModeLocal,
    TYDevicePublishModeInternet
}
