/*
 * Stand-in for the maker SDK's internal listener of LAN set-up results (a type only here).
 */
package com.tuya.smart.interior.hardware;

public interface IDeviceHardwareConfigListener {
}
