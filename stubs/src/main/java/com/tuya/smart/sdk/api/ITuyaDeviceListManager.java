/*
 * Stand-in for the maker SDK's device list manager face (a type only here).
 */
package com.tuya.smart.sdk.api;

public interface ITuyaDeviceListManager {
}
