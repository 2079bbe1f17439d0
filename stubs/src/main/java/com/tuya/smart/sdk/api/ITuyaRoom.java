/*
 * Stand-in for the maker SDK's handle on one room of a home.
 */
package com.tuya.smart.sdk.api;

public interface ITuyaRoom {
    void addDevice(String devId, IResultCallback callback);
}
