/*
 * Stand-in for the maker SDK's state of a device found on the phone's network: in set-up or active.
 */
package com.tuya.smart.sdk.enums;

public enum DeviceActiveEnum {
    UNACTIVE, ACTIVE
}
