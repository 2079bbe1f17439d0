/*
 * Stand-in for the maker SDK's timer manager face: a device group's or a device's timers, kept by the cloud,
 * each a time HH:mm, seven repeat flags from Sunday ("loops") and the dps to set (a JSON object).
 */
package com.tuya.smart.sdk.api;

public interface ITuyaTimer {

    void getGroupTimerList(long groupId, IGetGroupAlarmCallback callback);

    void addGroupTimer(long groupId, String loops, String dps, String time, IResultCallback callback);

    void updateGroupTimer(long groupId, String timerId, String loops, String dps, String time, boolean enabled, IResultCallback callback);

    void getDeviceTimerList(String devId, IGetGroupAlarmCallback callback);

    void addDeviceTimer(String devId, String loops, String dps, String time, IResultCallback callback);

    void updateDeviceTimer(String devId, String timerId, String loops, String dps, String time, boolean enabled, IResultCallback callback);
}
