/*
 * Stand-in for the maker SDK's device list manager face.
 */
package com.tuya.smart.sdk.api;

public interface ITuyaDeviceListManager {
    void removeDevCache(String devId);
}
