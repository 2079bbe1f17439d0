/*
 * Stand-in for the maker SDK's internal hardware (LAN) plug-in face.
 */
package com.tuya.smart.interior.api;

import com.tuya.smart.interior.hardware.ITuyaHardware;

public interface ITuyaHardwarePlugin {
    ITuyaHardware getHardwareInstance();
}
