/*
 * Stand-in for the maker SDK's timer manager: a device group's or a device's timers through the cloud
 * stand-in.
 */
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSON;
import com.tuya.smart.android.device.bean.AlarmTimerBean;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.cloud.CloudException;
import com.tuya.smart.sdk.api.IGetGroupAlarmCallback;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaTimer;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Map;

class TuyaTimerManager implements ITuyaTimer {

    private static Object call(String api, Map<String, Object> post) throws CloudException {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        return Cloud.get().call(api, post, true, user == null ? null : user.getSid());
    }

    @Override
    public void getGroupTimerList(long groupId, IGetGroupAlarmCallback callback) {
        Map<String, Object> post = new HashMap<>();
        post.put("groupId", groupId);
        list("group.timer.list", post, callback);
    }

    @Override
    public void getDeviceTimerList(String devId, IGetGroupAlarmCallback callback) {
        Map<String, Object> post = new HashMap<>();
        post.put("devId", devId);
        list("device.timer.list", post, callback);
    }

    private static void list(String api, Map<String, Object> post, IGetGroupAlarmCallback callback) {
        try {
            ArrayList<AlarmTimerBean> list = new ArrayList<>(JSON.parseArray(JSON.toJSONString(call(api, post)), AlarmTimerBean.class));
            Cloud.get().post(() -> callback.onSuccess(list));
        } catch (CloudException e) {
            Cloud.get().post(() -> callback.onError(e.code, e.getMessage()));
        }
    }

    @Override
    public void addGroupTimer(long groupId, String loops, String dps, String time, IResultCallback callback) {
        answer("group.timer.add", timer("groupId", groupId, loops, dps, time), callback);
    }

    @Override
    public void updateGroupTimer(long groupId, String timerId, String loops, String dps, String time, boolean enabled, IResultCallback callback) {
        answer("group.timer.update", change(timer("groupId", groupId, loops, dps, time), timerId, enabled), callback);
    }

    @Override
    public void addDeviceTimer(String devId, String loops, String dps, String time, IResultCallback callback) {
        answer("device.timer.add", timer("devId", devId, loops, dps, time), callback);
    }

    @Override
    public void updateDeviceTimer(String devId, String timerId, String loops, String dps, String time, boolean enabled, IResultCallback callback) {
        answer("device.timer.update", change(timer("devId", devId, loops, dps, time), timerId, enabled), callback);
    }

    private static Map<String, Object> timer(String ownerKey, Object owner, String loops, String dps, String time) {
        Map<String, Object> post = new HashMap<>();
        post.put(ownerKey, owner);
        post.put("loops", loops);
        post.put("dps", dps);
        post.put("time", time);
        return post;
    }

    private static Map<String, Object> change(Map<String, Object> post, String timerId, boolean enabled) {
        post.put("timerId", timerId);
        post.put("status", enabled ? 1 : 0);
        return post;
    }

    private static void answer(String api, Map<String, Object> post, IResultCallback callback) {
        try {
            call(api, post);
            Cloud.get().post(callback::onSuccess);
        } catch (CloudException e) {
            Cloud.get().post(() -> callback.onError(e.code, e.getMessage()));
        }
    }
}
