/*
 * Stand-in for the maker SDK's internal hardware (LAN) plug-in face.
 */
package com.tuya.smart.interior.api;

import com.tuya.smart.interior.hardware.ITuyaAPConfig;
import com.tuya.smart.interior.hardware.ITuyaEZConfig;
import com.tuya.smart.interior.hardware.ITuyaHardware;
import com.tuya.smart.interior.hardware.ITuyaWiredConfig;

public interface ITuyaHardwarePlugin {
    ITuyaHardware getHardwareInstance();

    ITuyaAPConfig getAPInstance();

    ITuyaEZConfig getEZInstance();

    ITuyaWiredConfig getWareConfigInstance();
}
