/*
 * Stand-in for the maker SDK's kind of device that a share invitation names (a type only).
 */
package com.tuya.smart.home.sdk.bean;

public enum DeviceType {
}
