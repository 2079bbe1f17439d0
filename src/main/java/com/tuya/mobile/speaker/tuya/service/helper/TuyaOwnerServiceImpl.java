/*
 * Implements the speaker service interface by adapting three backends into ISpeakerCallback and
 * ISpeakerDataCallback results. Guide data comes from HelperBusiness requests. Device commands go
 * through the MqttCenter singleton, once devId has been resolved through DeviceManager. The
 * privacy setting comes from the user SDK's common config. Every method reports asynchronously
 * except getServiceAgreement, which calls back immediately with a constant string.
 */
package com.tuya.mobile.speaker.tuya.service.helper;

import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.mobile.speaker.ISpeakerCallback;
import com.tuya.mobile.speaker.ISpeakerDataCallback;
import com.tuya.mobile.speaker.device.DeviceManager;
import com.tuya.mobile.speaker.device.entity.SpeakerDevice;
import com.tuya.mobile.speaker.helper.GuideBookEntity;
import com.tuya.mobile.speaker.helper.GuideDetailEntity;
import com.tuya.mobile.speaker.helper.ITuyaService;
import com.tuya.mobile.speaker.tuya.service.mqtt.MqttCenter;
import com.tuya.mobile.speaker.tuya.service.mqtt.MqttConstant;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;
import com.tuya.smart.android.user.api.ICommonConfigCallback;
import com.tuya.smart.android.user.bean.CommonConfigBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.jetbrains.annotations.NotNull;

public class TuyaOwnerServiceImpl implements ITuyaService {

    @Override
    public void getDeviceGuideItemList(@NotNull ISpeakerDataCallback<GuideBookEntity> callback) {
        // A new HelperBusiness is created for each call, so no request state is shared between
        // calls.
        new HelperBusiness().getGuideCategory(new Business.ResultListener<GuideBookEntity>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, GuideBookEntity bookEntity, String apiName) {
                // The code and message come from the response, not from apiName.
                callback.onFailed(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, GuideBookEntity bookEntity, String apiName) {
                // The parsed entity is passed through unchanged; it is not null-checked here.
                callback.onSuccess(bookEntity);
            }
        });
    }

    @Override
    public void getDeviceGuideItemDetail(int categoryId, @NotNull ISpeakerDataCallback<List<GuideDetailEntity>> callback) {
        // Both the ArrayList delivered by the request and the List callback type can hold the
        // result without conversion.
        new HelperBusiness().getGuideCategoryDetail(categoryId, new Business.ResultListener<ArrayList<GuideDetailEntity>>() {
            @Override
            public void onFailure(BusinessResponse businessResponse, ArrayList<GuideDetailEntity> knowledgeEntities, String apiName) {
                callback.onFailed(businessResponse.getErrorCode(), businessResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse businessResponse, ArrayList<GuideDetailEntity> knowledgeEntities, String apiName) {
                callback.onSuccess(knowledgeEntities);
            }
        });
    }

    @Override
    public void publishDps(@NonNull String devId, @NonNull HashMap<String, Object> dps, @Nullable ISpeakerCallback callback) {
        // devId is looked up in DeviceManager. The MQTT call then uses the cached device's own
        // deviceId and localKey rather than the raw argument.
        SpeakerDevice realDevice = DeviceManager.getInstance().getDevice(devId);
        if (realDevice == null || TextUtils.isEmpty(realDevice.deviceId)) {
            if (callback != null) {
                // The failure code is an empty string. This lets callers tell this local lookup
                // failure apart from codes that come from the MQTT layer.
                callback.onFailed("", "device is null");
            }
            return;
        }
        // PROTOCOL_5_DPS_SET is the only protocol that MqttCenter.publishDps acts on; any other
        // protocol is just logged there.
        MqttCenter.getInstance().publishDps(realDevice.deviceId, realDevice.localKey, dps, MqttConstant.PROTOCOL_5_DPS_SET, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null) {
                    callback.onFailed(code, error);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void publishType(@NonNull String devId, @NonNull String type, @Nullable ISpeakerCallback callback) {
        SpeakerDevice realDevice = DeviceManager.getInstance().getDevice(devId);
        if (realDevice == null || TextUtils.isEmpty(realDevice.deviceId)) {
            if (callback != null) {
                callback.onFailed("", "device is null");
            }
            return;
        }
        // Sends the type command over the speaker protocol 501. MqttCenter first re-checks device
        // registration, then wraps type in a payload with an empty data object.
        MqttCenter.getInstance().publishType(realDevice.deviceId, realDevice.localKey, type, MqttConstant.PROTOCOL_501_SPEAKER, new IResultCallback() {
            @Override
            public void onError(String code, String error) {
                if (callback != null) {
                    callback.onFailed(code, error);
                }
            }

            @Override
            public void onSuccess() {
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void getNetPrivate(@NotNull ISpeakerDataCallback<String> callback) {
        // Reads the privacy value from the user's common config services. When both callback and
        // bean are present, only bean.getPrivacy() is forwarded.
        TuyaHomeSdk.getUserInstance().getCommonServices(new ICommonConfigCallback() {
            @Override
            public void onSuccess(CommonConfigBean bean) {
                // On success, only a non-null bean reaches the callback.
                if (callback != null && bean != null) {
                    callback.onSuccess(bean.getPrivacy());
                }
            }

            @Override
            public void onError(String code, String error) {
                if (callback != null) {
                    callback.onFailed(code, error);
                }
            }
        });
    }

    @Override
    public void getServiceAgreement(@NotNull ISpeakerDataCallback<String> callback) {
        // Returns synchronously with a fixed address string; no network request is made.
        callback.onSuccess("https://images.vendor.example/app/html/Service_Agreement_ch.html");
    }
}
