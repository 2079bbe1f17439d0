/*
 * Fetches and saves timers through the SDK's timer manager, choosing between group and device
 * calls. Both list fetches wrap the caller's callback in unlessDestroyed, so a result that arrives
 * after destory has been called is dropped instead of reaching a torn-down screen. The single
 * destroyed flag is shared by every pending request of this instance. saveGroupAlarm picks one of
 * four SDK calls from two tests: a group id of -1 sends the timer to its device, and a null timer
 * id means add rather than update.
 */
package com.tuya.smart.panel.alarm.model;

import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IGetGroupAlarmCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.syteno.stencil.bean.AlarmTimerWrapperBean;

/**
 * A group's or a device's timers, through the SDK's timer manager. A timer with no group (-1) is
 * its device's. Answers that arrive after destory are dropped.
 */
public class GroupAlarmModel {

    /**
     * Set by destory and never cleared in this class; every wrapper made by unlessDestroyed reads
     * it when its answer arrives, so an instance stays silent for good once destroyed.
     */
    private boolean destroyed;

    public void getGroupAlarmList(long groupId, final IGetGroupAlarmCallback callback) {
        TuyaHomeSdk.getTimerManagerInstance().getGroupTimerList(groupId, unlessDestroyed(callback));
    }

    public void getDeviceAlarmList(String devId, final IGetGroupAlarmCallback callback) {
        TuyaHomeSdk.getTimerManagerInstance().getDeviceTimerList(devId, unlessDestroyed(callback));
    }

    /**
     * The check runs when the answer arrives, not when the request is made, so a request sent
     * before destory is still dropped if its answer comes after.
     */
    private IGetGroupAlarmCallback unlessDestroyed(final IGetGroupAlarmCallback callback) {
        return new IGetGroupAlarmCallback() {
            @Override
            public void onSuccess(java.util.ArrayList<com.tuya.smart.android.device.bean.AlarmTimerBean> timers) {
                if (!destroyed) {
                    callback.onSuccess(timers);
                }
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                if (!destroyed) {
                    callback.onError(errorCode, errorMsg);
                }
            }
        };
    }

    /** Adds the wrapper's timer to its group or device, or changes it when it has an id. */
    public void saveGroupAlarm(AlarmTimerWrapperBean timer, IResultCallback callback) {
        // Example: group id -1 with a null timer id goes to addDeviceTimer; group id 5 with a
        // timer id goes to updateGroupTimer. Only the two update calls pass isEnabled; the add
        // calls pass no enabled flag.
        if (timer.getGroupId() == -1) {
            if (timer.getTimerId() == null) {
                TuyaHomeSdk.getTimerManagerInstance().addDeviceTimer(timer.getDevId(), timer.getLoops(), timer.getValue(), timer.getTime(), callback);
            } else {
                TuyaHomeSdk.getTimerManagerInstance().updateDeviceTimer(timer.getDevId(), timer.getTimerId(), timer.getLoops(), timer.getValue(),
                        timer.getTime(), timer.isEnabled(), callback);
            }
        } else if (timer.getTimerId() == null) {
            TuyaHomeSdk.getTimerManagerInstance().addGroupTimer(timer.getGroupId(), timer.getLoops(), timer.getValue(), timer.getTime(), callback);
        } else {
            TuyaHomeSdk.getTimerManagerInstance().updateGroupTimer(timer.getGroupId(), timer.getTimerId(), timer.getLoops(), timer.getValue(),
                    timer.getTime(), timer.isEnabled(), callback);
        }
    }

    public void destory() {
        destroyed = true;
    }
}
