/*
 * Stand-in for the maker SDK's result callback: done, or the cloud's or device's refusal.
 */
package com.tuya.smart.sdk.api;

public interface IResultCallback {
    void onError(String code, String error);

    void onSuccess();
}
