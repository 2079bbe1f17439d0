/*
 * Stand-in for the maker SDK's listener of gateways' LAN answers (a type only here).
 */
package com.tuya.sdk.hardware.api;

public interface IDevResponseListener {
}
