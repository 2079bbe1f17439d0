/*
 * Wraps the speaker's alert and alarm-clock cloud calls. Each method builds an ApiParams for a
 * fixed API name at version 1.0 and flags it as needing a user session. It fills the POST data
 * with the device id under the key "deviceId" plus call-specific fields, then hands it to the
 * inherited asyncRequest with the expected result type. Results arrive later on the given
 * listener. The two list calls parse into paged DTOs; delete, add and update expect a plain
 * string.
 */
package com.tuya.mobile.speaker.tuya.service.skill.business;

import com.tuya.mobile.speaker.skill.entity.ClockEntity;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.TimeZone;

public class SkillBusiness extends Business {

    private static final String TUYA_AI_SPEAKER_ALERT_LIST = "tuya.ai.speech.alert.list";
    private static final String TUYA_AI_SPEAKER_ALERT_DELETE = "tuya.ai.speech.alert.del";

    private static final String TUYA_AI_SPEAKER_CLOCK_LIST = "tuya.ai.speech.alarm.clock.list";
    private static final String TUYA_AI_SPEAKER_CLOCK_DELETE = "tuya.ai.speech.alarm.clock.del";
    private static final String TUYA_AI_SPEAKER_CLOCK_ADD = "tuya.ai.speech.alarm.clock.add";
    private static final String TUYA_AI_SPEAKER_CLOCK_UPDATE = "tuya.ai.speech.alarm.clock.update";


    /**
     * 提醒列表
     *
     * @param devId
     * @param pageIndex
     * @param pageSize
     * @param resultListener
     */
    public void queryAlertList(String devId,int pageIndex,int pageSize,final Business.ResultListener<AlertListDto> resultListener) {
        ApiParams apiParams = new ApiParams(TUYA_AI_SPEAKER_ALERT_LIST, "1.0");
        // Every call in this class sets the session flag, unlike the OTA calls, which never set
        // it.
        apiParams.setSessionRequire(true);
        apiParams.putPostData("deviceId", devId);
        apiParams.putPostData("pageIndex", pageIndex);
        apiParams.putPostData("pageSize", pageSize);
        // pageIndex and pageSize are sent as given, with no range check on this side.
        asyncRequest(apiParams, AlertListDto.class, resultListener);
    }
    public void deleteAlert(String devId,String timerId, final Business.ResultListener<String> resultListener) {
        ApiParams apiParams = new ApiParams(TUYA_AI_SPEAKER_ALERT_DELETE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("deviceId", devId);
        // timerId arrives as a string but is sent as a long. Long.parseLong throws
        // NumberFormatException on null, empty or non-numeric input, so the request is never built
        // or sent in that case.
        apiParams.putPostData("timerId", Long.parseLong(timerId));
        asyncRequest(apiParams, String.class, resultListener);
    }
    public void queryClockList(String devId,int pageIndex,int pageSize,final Business.ResultListener<ClockListDto> resultListener) {
        ApiParams apiParams = new ApiParams(TUYA_AI_SPEAKER_CLOCK_LIST, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("deviceId", devId);
        apiParams.putPostData("pageIndex", pageIndex);
        apiParams.putPostData("pageSize", pageSize);
        asyncRequest(apiParams, ClockListDto.class, resultListener);
    }
    public void deleteClock(String devId,String timerId, final Business.ResultListener<String> resultListener) {
        ApiParams apiParams = new ApiParams(TUYA_AI_SPEAKER_CLOCK_DELETE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("deviceId", devId);
        // Same string-to-long conversion as deleteAlert, with the same exception before sending on
        // bad input.
        apiParams.putPostData("timerId", Long.parseLong(timerId));
        asyncRequest(apiParams, String.class, resultListener);
    }

    /**
     * 定时工具添加
     * @param alarmEntity
     * @param resultListener
     */
    public void addClock(String devId,ClockEntity alarmEntity, final Business.ResultListener<String> resultListener){

        // The new clock's date, time and loops come straight from the entity. No timerId is sent,
        // because the clock does not exist yet.
        ApiParams apiParams = new ApiParams(TUYA_AI_SPEAKER_CLOCK_ADD, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("deviceId", devId);
        apiParams.putPostData("date",alarmEntity.date);
        apiParams.putPostData("time",alarmEntity.time);
        apiParams.putPostData("loops",alarmEntity.loops);
        // Sends the default zone's short standard-time name with "GMT" stripped. A zone named
        // "GMT+08:00" becomes "+08:00", while a name without "GMT" passes unchanged. Passing false
        // means the daylight-saving name is never used.
        apiParams.putPostData("timeZone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT).replace("GMT",""));
        asyncRequest(apiParams, String.class, resultListener);
    }

    /**
     * 定时工具更新
     * @param devId
     * @param alarmEntity
     * @param resultListener
     */
    public void updateClock(String devId,ClockEntity alarmEntity, final Business.ResultListener<String> resultListener){

        ApiParams apiParams = new ApiParams(TUYA_AI_SPEAKER_CLOCK_UPDATE, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("deviceId", devId);
        // The only field update sends beyond those of addClock is the entity's timerId, which
        // identifies the clock to change.
        apiParams.putPostData("timerId", alarmEntity.timerId);
        apiParams.putPostData("date",alarmEntity.date);
        apiParams.putPostData("time",alarmEntity.time);
        apiParams.putPostData("loops",alarmEntity.loops);
        // Same time-zone string as addClock, computed again from the current default zone at call
        // time.
        apiParams.putPostData("timeZone", TimeZone.getDefault().getDisplayName(false, TimeZone.SHORT).replace("GMT",""));
        asyncRequest(apiParams, String.class, resultListener);
    }



}
