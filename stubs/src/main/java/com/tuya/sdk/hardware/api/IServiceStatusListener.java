/*
 * Stand-in for the maker SDK's listener of the LAN transfer service's state (a type only here).
 */
package com.tuya.sdk.hardware.api;

public interface IServiceStatusListener {
}
