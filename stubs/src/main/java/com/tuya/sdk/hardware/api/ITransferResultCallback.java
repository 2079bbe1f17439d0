/*
 * Stand-in for the maker SDK's answer to a LAN command (a type only here).
 */
package com.tuya.sdk.hardware.api;

public interface ITransferResultCallback {
}
