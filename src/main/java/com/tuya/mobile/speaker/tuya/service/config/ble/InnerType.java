/*
 * Integer layout tags that DeviceParser stores in ScanDeviceBean: TYPE_V2 for the 0x5904 layout,
 * TYPE_V3 for 0x07d0.
 */
package com.tuya.mobile.speaker.tuya.service.config.ble;

public class InnerType {

    public static final int TYPE_V2 = 2;

    public static final int TYPE_V3 = 3;
}
