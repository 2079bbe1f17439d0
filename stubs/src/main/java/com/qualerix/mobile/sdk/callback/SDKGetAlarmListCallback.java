/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): a device's cloud alarms.
 */
package com.qualerix.mobile.sdk.callback;

import com.qualerix.mobile.sdk.bean.SDKAlarm;

import java.util.List;

public interface SDKGetAlarmListCallback {
    void onSucceed(List<SDKAlarm> alarms);

    void onFailed(String errorCode, String errorMessage);
}
