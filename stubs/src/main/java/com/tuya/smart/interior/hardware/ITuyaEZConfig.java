/*
 * Stand-in for the maker SDK's internal EZ (broadcast) Wi-Fi set-up face (a type only here).
 */
package com.tuya.smart.interior.hardware;

public interface ITuyaEZConfig {
}
