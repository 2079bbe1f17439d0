/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): the reminders of a
 * device of the signed-in account (set on the speaker by voice), kept on the vendor cloud
 * stand-in's speaker.
 */
package com.qualerix.mobile.sdk;

import com.qualerix.mobile.cloud.CloudSpeaker;
import com.qualerix.mobile.cloud.QualerixCloud;
import com.qualerix.mobile.sdk.bean.SDKRemind;
import com.qualerix.mobile.sdk.callback.SDKGetRemindListCallback;
import com.qualerix.mobile.sdk.callback.SDKOperateAlarmCallback;

import java.util.ArrayList;
import java.util.List;

public class SDKCloudRemind {

    SDKCloudRemind() {
    }

    public void getList(String deviceId, SDKGetRemindListCallback callback) {
        SDKCalls.call("remind getList", account -> {
            List<SDKRemind> reminds = new ArrayList<>();
            for (CloudSpeaker.Alarm remind : QualerixCloud.get().deviceOf(account, deviceId).reminds()) {
                reminds.add(new SDKRemind(remind.id, remind.alarmId, remind.year, remind.month, remind.day, remind.hour,
                        remind.minute, remind.content));
            }
            return reminds;
        }, callback::onSucceed, callback::onFailed);
    }

    public void deleteRemind(String deviceId, String remindId, SDKOperateAlarmCallback callback) {
        SDKCalls.call("deleteRemind", account -> {
            QualerixCloud.get().deviceOf(account, deviceId).deleteRemind(remindId);
            return deviceId;
        }, deleted -> callback.onSucceed(), callback::onFailed);
    }
}
