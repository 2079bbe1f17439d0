/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): the alarms of a
 * device of the signed-in account, kept on the vendor cloud stand-in's speaker. The cloud gives
 * each new alarm its ids; a change names the alarm by alarmId.
 */
package com.qualerix.mobile.sdk;

import com.qualerix.mobile.cloud.CloudSpeaker;
import com.qualerix.mobile.cloud.QualerixCloud;
import com.qualerix.mobile.cloud.QualerixException;
import com.qualerix.mobile.sdk.bean.SDKAlarm;
import com.qualerix.mobile.sdk.callback.SDKGetAlarmListCallback;
import com.qualerix.mobile.sdk.callback.SDKOperateAlarmCallback;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class SDKCloudAlarm {

    private static final List<String> REPEATS = Arrays.asList("", "DAY", "WEEKDAY", "WEEKEND", "D1", "D2", "D3", "D4", "D5", "D6", "D7");

    SDKCloudAlarm() {
    }

    public void getList(String deviceId, SDKGetAlarmListCallback callback) {
        SDKCalls.call("alarm getList", account -> {
            List<SDKAlarm> alarms = new ArrayList<>();
            for (CloudSpeaker.Alarm alarm : QualerixCloud.get().deviceOf(account, deviceId).alarms()) {
                alarms.add(SDKAlarm.builder().id(alarm.id).alarmId(alarm.alarmId).year(alarm.year).month(alarm.month)
                        .day(alarm.day).hour(alarm.hour).minute(alarm.minute).repeatType(alarm.repeatType).build());
            }
            return alarms;
        }, callback::onSucceed, callback::onFailed);
    }

    public void addAlarm(String deviceId, SDKAlarm alarm, SDKOperateAlarmCallback callback) {
        SDKCalls.call("addAlarm", account -> {
            CloudSpeaker speaker = QualerixCloud.get().deviceOf(account, deviceId);
            check(alarm);
            synchronized (speaker) {
                copy(alarm, speaker.addAlarm());
            }
            return deviceId;
        }, added -> callback.onSucceed(), callback::onFailed);
    }

    public void updateAlarm(String deviceId, SDKAlarm alarm, SDKOperateAlarmCallback callback) {
        SDKCalls.call("updateAlarm", account -> {
            CloudSpeaker speaker = QualerixCloud.get().deviceOf(account, deviceId);
            check(alarm);
            synchronized (speaker) {
                copy(alarm, speaker.alarm(alarm.getAlarmId()));
            }
            return deviceId;
        }, updated -> callback.onSucceed(), callback::onFailed);
    }

    public void deleteAlarm(String deviceId, String alarmId, SDKOperateAlarmCallback callback) {
        SDKCalls.call("deleteAlarm", account -> {
            QualerixCloud.get().deviceOf(account, deviceId).deleteAlarm(alarmId);
            return deviceId;
        }, deleted -> callback.onSucceed(), callback::onFailed);
    }

    private static void check(SDKAlarm alarm) throws QualerixException {
        if (alarm == null || alarm.getHour() < 0 || alarm.getHour() > 23 || alarm.getMinute() < 0 || alarm.getMinute() > 59
                || !REPEATS.contains(alarm.getRepeatType())
                || alarm.getYear() != 0 && (alarm.getMonth() < 1 || alarm.getMonth() > 12 || alarm.getDay() < 1 || alarm.getDay() > 31)) {
            throw new QualerixException("PARAM_ERROR", "The alarm's time or repeat is not valid");
        }
    }

    private static void copy(SDKAlarm from, CloudSpeaker.Alarm to) {
        to.year = from.getYear();
        to.month = from.getMonth();
        to.day = from.getDay();
        to.hour = from.getHour();
        to.minute = from.getMinute();
        to.repeatType = from.getRepeatType();
    }
}
