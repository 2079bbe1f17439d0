/*
 * Stand-in for the maker SDK's answer to a device's Wi-Fi signal request (the signal in dBm, as text).
 */
package com.tuya.smart.sdk.api;

public interface WifiSignalListener {

    void onSignalValueFind(String signal);

    void onError(String errorCode, String errorMsg);
}
