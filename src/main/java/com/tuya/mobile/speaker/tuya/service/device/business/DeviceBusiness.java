/*
 * Builds the device-related cloud requests used by the device service. Each method creates
 * ApiParams with an API name and version "1.0", marks the request as needing a session and adds
 * the device id as post data. It then passes the request to the inherited async helpers, which
 * parse the response into the given type and report through the listener. The methods keep no
 * state, so a fresh instance per call, as the service uses them, works.
 */
package com.tuya.mobile.speaker.tuya.service.device.business;

import com.tuya.mobile.speaker.device.entity.DeviceExtInfo;
import com.tuya.mobile.speaker.device.entity.SpeakerDevice;
import com.tuya.smart.android.base.ApiParams;
import com.tuya.smart.android.network.Business;

import java.util.ArrayList;

public class DeviceBusiness extends Business {

    /**
     * The two gateway requests send the device id under the key gwId; the others use devId.
     */
    private static final String TUYA_AI_SPEKKER_DEVICE_INFO = "tuya.m.device.get";
    private static final String TUYA_AI_SPEAKER_LIST = "tuya.ai.speech.speaker.list";

    private static final String TUYA_GW_RESET = "s.m.gw.reset";
    private static final String TUYA_GW_RENAME = "s.m.gw.name.update";

    /**
     * 设备列表
     */
    public void getDeviceList(Business.ResultListener<ArrayList<SpeakerDevice>> listener) {
        // asyncArrayList parses the response as a list of SpeakerDevice. No post data is sent, so
        // the result depends only on the session.
        ApiParams apiParams = new ApiParams(TUYA_AI_SPEAKER_LIST, "1.0");
        apiParams.setSessionRequire(true);
        asyncArrayList(apiParams, SpeakerDevice.class, listener);
    }

    /**
     * 获取设备扩展信息
     */
    public void queryDevExtInfo(String devId, Business.ResultListener<DeviceExtInfo> listener) {
        ApiParams apiParams = new ApiParams(TUYA_AI_SPEKKER_DEVICE_INFO, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        // Parsed into a DeviceExtInfo; the service then copies verSw into ota before its own
        // callback.
        asyncRequest(apiParams, DeviceExtInfo.class, listener);
    }


    /**
     * 重置设备配网信息 v1.0
     */
    public void resetDevice(String devId, Business.ResultListener<Boolean> listener) {
        // Backs removeDevice, which drops the cached device on any success without checking the
        // returned Boolean.
        ApiParams apiParams = new ApiParams(TUYA_GW_RESET, "1.0");
        apiParams.putPostData("gwId", devId);
        apiParams.setSessionRequire(true);
        asyncRequest(apiParams, Boolean.class, listener);
    }


    /**
     * 设备重命名, v1.0
     */
    public void renameDevice(String devId, String name, Business.ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams(TUYA_GW_RENAME, "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gwId", devId);
        apiParams.putPostData("name", name);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * 重置设备恢复出厂设置 v1.0
     */
    public void resetFactorySegment(String devId, Business.ResultListener<Boolean> listener) {

        // Backs resetDevice, where the returned Boolean alone decides whether the device leaves
        // the cache.
        ApiParams apiParams = new ApiParams("s.m.gw.factory.reset", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("gwId", devId);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * 设置别名， v1.0
     */
    public void aliasSet(String devId, String alias, Business.ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.ai.speech.nickname.add", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        // The alias is sent under the post key nickname.
        apiParams.putPostData("nickname", alias);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * 删除别名 v1.0
     */
    public void aliasDelete(String devId, Business.ResultListener<Boolean> listener) {
        ApiParams apiParams = new ApiParams("tuya.ai.speech.nickname.del", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        asyncRequest(apiParams, Boolean.class, listener);
    }

    /**
     * 获取别名 v1.0
     */
    public void aliasGet(String devId, Business.ResultListener<String> listener) {
        ApiParams apiParams = new ApiParams("tuya.ai.speech.nickname.get", "1.0");
        apiParams.setSessionRequire(true);
        apiParams.putPostData("devId", devId);
        // Parsed as a plain String that holds the alias itself.
        asyncRequest(apiParams, String.class, listener);
    }


}
