/*
 * Stand-in for the maker SDK's data callback: the data asked for, or the refusal.
 */
package com.tuya.smart.sdk.api;

public interface ITuyaDataCallback<T> {
    void onSuccess(T result);

    void onError(String errorCode, String errorMessage);
}
