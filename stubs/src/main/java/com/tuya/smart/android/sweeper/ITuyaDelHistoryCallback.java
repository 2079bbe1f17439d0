/*
 * Stand-in for the maker SDK's answer to deleting a sweeper's cleaning history.
 */
package com.tuya.smart.android.sweeper;

public interface ITuyaDelHistoryCallback {
    void onSuccess();

    void onError(String errorCode, String errorMsg);
}
