/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): a device's cloud reminders.
 */
package com.qualerix.mobile.sdk.callback;

import com.qualerix.mobile.sdk.bean.SDKRemind;

import java.util.List;

public interface SDKGetRemindListCallback {
    void onSucceed(List<SDKRemind> reminds);

    void onFailed(String errorCode, String errorMessage);
}
