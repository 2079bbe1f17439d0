/*
 * Stand-in for the maker SDK's Zigbee group face (a type only here).
 */
package com.tuya.smart.sdk.api;

public interface ITuyaZigbeeGroup {
}
