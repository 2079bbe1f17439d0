/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): the result of adding, changing or deleting an alarm or reminder.
 */
package com.qualerix.mobile.sdk.callback;

public interface SDKOperateAlarmCallback {
    void onSucceed();

    void onFailed(String errorCode, String errorMessage);
}
