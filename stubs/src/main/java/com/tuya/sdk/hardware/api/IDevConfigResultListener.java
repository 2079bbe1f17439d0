/*
 * Stand-in for the maker SDK's listener of LAN set-up results (a type only here).
 */
package com.tuya.sdk.hardware.api;

public interface IDevConfigResultListener {
}
