/*
 * Stand-in for the maker SDK's cache of which home holds which device.
 */
package com.tuya.smart.home.sdk.api;

public interface IHomeCacheManager {
    long getHomeIdByDevId(String devId);
}
