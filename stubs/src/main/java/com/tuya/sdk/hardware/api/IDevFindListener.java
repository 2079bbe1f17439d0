/*
 * Stand-in for the maker SDK's listener of gateways found by the LAN broadcast monitor (a type only here).
 */
package com.tuya.sdk.hardware.api;

public interface IDevFindListener {
}
