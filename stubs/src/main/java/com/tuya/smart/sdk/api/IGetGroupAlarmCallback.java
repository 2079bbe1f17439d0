/*
 * Stand-in for the maker SDK's answer to a group's (or a device's) timer list.
 */
package com.tuya.smart.sdk.api;

import com.tuya.smart.android.device.bean.AlarmTimerBean;

import java.util.ArrayList;

public interface IGetGroupAlarmCallback {
    void onSuccess(ArrayList<AlarmTimerBean> timers);

    void onError(String errorCode, String errorMsg);
}
