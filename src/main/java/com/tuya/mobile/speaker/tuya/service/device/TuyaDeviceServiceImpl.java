/*
 * Implements the speaker device service by handing work to three helpers: DeviceManager for the
 * cached device list and the current device, DeviceBusiness for cloud requests that need a
 * session, and MusicPlayerCache for showing the volume. Construction starts MqttCenter and
 * subscribes to DeviceInfoEvent broadcasts, so volume updates reported for the current device
 * reach the player cache without polling. Volume writes go out as a dps map through the tuya
 * publisher, while volume reads come from the current device's cached dps. Cloud failures are
 * forwarded as error code and message. On success, rename, remove and factory reset also update
 * the DeviceManager cache.
 */
package com.tuya.mobile.speaker.tuya.service.device;

import android.annotation.SuppressLint;
import android.text.TextUtils;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.tuya.mobile.speaker.ISpeakerCallback;
import com.tuya.mobile.speaker.ISpeakerDataCallback;
import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.mobile.speaker.device.DeviceManager;
import com.tuya.mobile.speaker.device.IDeviceService;
import com.tuya.mobile.speaker.device.IDeviceServiceInner;
import com.tuya.mobile.speaker.device.entity.DeviceExtInfo;
import com.tuya.mobile.speaker.device.entity.Dps;
import com.tuya.mobile.speaker.device.entity.SpeakerDevice;
import com.tuya.mobile.speaker.event.DeviceInfoEvent;
import com.tuya.mobile.speaker.event.RxBus;
import com.tuya.mobile.speaker.media.cache.MusicPlayerCache;
import com.tuya.mobile.speaker.tuya.service.device.business.DeviceBusiness;
import com.tuya.mobile.speaker.tuya.service.mqtt.MqttCenter;
import com.tuya.smart.android.network.Business;
import com.tuya.smart.android.network.http.BusinessResponse;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import org.jetbrains.annotations.NotNull;

/**
 * 设备功能相关的实现
 */
public class TuyaDeviceServiceImpl implements IDeviceService, IDeviceServiceInner {

    private static final String TAG = "TuyaDeviceServiceImpl";

    /**
     * Each constructed instance starts MqttCenter and registers its own DeviceInfoEvent
     * subscription.
     */
    public TuyaDeviceServiceImpl(){
        MqttCenter.getInstance().init();
        initVolumeObservable();
    }

    @Override
    public void getVolume() {
        SpeakerDevice device = currentDevice();
        // Reads the volume from the current device's cached dps instead of querying the device,
        // and posts nothing when the key is absent or the value is not an Integer; for example, a
        // cached volume of 35 posts current "35" with a fixed total of "100".
        if (device.dps != null && device.dps.containsKey(Dps.CHANGE_VOLUME) && device.dps.get(Dps.CHANGE_VOLUME) instanceof Integer ) {
            MusicPlayerCache.Companion.getInstance().withCurrentVolume(String.valueOf(device.dps.get(Dps.CHANGE_VOLUME))).withTotalVolume("100").post();
        }
    }


    @Override
    public void changeVolume(int progress) {
        // Clamps the value to 0..100 before publishing, so -5 becomes 0, 130 becomes 100 and 42
        // passes through unchanged.
        if (progress < 0) {
            progress = 0;
        }
        if(progress > 100){
            progress = 100 ;
        }
        // Only the volume key is sent, boxed as an Integer, to the current device's id; no
        // callback is passed, so the outcome of the publish is not reported to the caller.
        HashMap<String, Object> map = new HashMap<>();
        map.put(Dps.CHANGE_VOLUME, progress);
        TuyaSpeakerSDK.getService().tuya.publishDps(currentDevice().deviceId, map, null);
    }

    @Override
    public boolean isOnline() {
        return currentDevice().online;
    }

    @NonNull
    @Override
    public SpeakerDevice currentDevice() {
        // Callers such as getVolume, isOnline and changeVolume dereference this result directly,
        // relying on DeviceManager to always have a current device.
        return DeviceManager.getInstance().getCurrentDevice();
    }

    @Override
    public SpeakerDevice chooseNewDevice(@NonNull String deviceId) {
        return DeviceManager.getInstance().chooseNewDevice(deviceId);
    }


    @Override
    public SpeakerDevice getSpeakerDevice(@NonNull String deviceId) {
        return DeviceManager.getInstance().getDevice(deviceId);
    }

    @Override
    public void deviceList(@NonNull ISpeakerDataCallback<List<SpeakerDevice>> iDeviceCallback) {
        // The list comes from DeviceManager's merge and is delivered only through the given
        // callback, not as a return value.
        DeviceManager.getInstance().mergeDeviceList(iDeviceCallback);
    }

    @Override
    public void deviceListFromServer(@NonNull ISpeakerDataCallback<ArrayList<SpeakerDevice>> iDeviceCallback) {

        // Passes the server list straight to the callback without writing it into DeviceManager,
        // so deviceListCache does not change because of this call.
        new DeviceBusiness().getDeviceList(new Business.ResultListener<ArrayList<SpeakerDevice>>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, ArrayList<SpeakerDevice> apiResponse, String apiName) {
                iDeviceCallback.onFailed(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, ArrayList<SpeakerDevice> apiResponse, String apiName) {

                iDeviceCallback.onSuccess(apiResponse);
            }
        });
    }

    @NonNull
    @Override
    public List<SpeakerDevice> deviceListCache() {
        // Returns DeviceManager's list synchronously, with no network call.
        return DeviceManager.getInstance().getDeviceList();
    }

    @SuppressLint("CheckResult")
    private void initVolumeObservable() {
        //监听设备dps信息变化，同步音量
        RxBus.broadcast(DeviceInfoEvent.class)
            .subscribe(event -> {
                // The event device is looked up only to confirm that the id is known; an unknown
                // id ends handling with nothing posted.
                SpeakerDevice eventDevice = TuyaSpeakerSDK.getService().device.getSpeakerDevice(event.devId);
                SpeakerDevice currentDevice = TuyaSpeakerSDK.getService().device.currentDevice();
                if (eventDevice == null) {
                    return;
                }
                // Only events for the current device count. The volume is then read from the
                // current device's cached dps, with the same Integer check and fixed total of
                // "100" as getVolume.
                if (TextUtils.equals(currentDevice.deviceId, eventDevice.deviceId)) {
                    Map<String, Object> dps = currentDevice.dps;
                    if (dps != null && dps.containsKey(Dps.CHANGE_VOLUME) && dps.get(Dps.CHANGE_VOLUME) instanceof Integer) {
                        MusicPlayerCache.Companion.getInstance().withCurrentVolume(String.valueOf(dps.get(Dps.CHANGE_VOLUME))).withTotalVolume("100").post();
                    }
                }
            });
    }

    @Override
    public void pingDevice(@NonNull String devId, ISpeakerDataCallback<Boolean> callback) {

    }

    @Override
    public void deviceExtInfo(@NonNull String devId, @NonNull ISpeakerDataCallback<DeviceExtInfo> callback) {
        new DeviceBusiness().queryDevExtInfo(devId, new Business.ResultListener<DeviceExtInfo>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, DeviceExtInfo apiResponse, String apiName) {
                callback.onFailed(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, DeviceExtInfo apiResponse, String apiName) {
                // Copies verSw into ota before the callback, so callers reading ota get the
                // software version the server reported.
                apiResponse.ota = apiResponse.verSw;
                callback.onSuccess(apiResponse);
            }
        });
    }

    /**
     * 设备重命名
     */
    @Override
    public void renameDevice(@NonNull String devId, @NonNull String newName, @Nullable ISpeakerCallback callback) {
        // On success the callback runs before the cached name is updated, so a callback that reads
        // DeviceManager synchronously still sees the old name; on failure the cache is left
        // unchanged.
        new DeviceBusiness().renameDevice(devId, newName, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean apiResponse, String apiName) {
                if (callback != null) {
                    callback.onFailed(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean apiResponse, String apiName) {
                if (callback != null) {
                    callback.onSuccess();
                }
                //更新当前的device里面的name
                DeviceManager.getInstance().updateCacheDeviceName(devId, newName);
            }
        });

    }

    /**
     * 移除设备
     */
    @Override
    public void removeDevice(@NonNull String devId, @Nullable ISpeakerCallback callback) {
        // Uses the gateway reset request; the callback may be null here, unlike resetDevice and
        // the alias methods, which require one.
        new DeviceBusiness().resetDevice(devId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean apiResponse, String apiName) {
                if (callback != null) {
                    callback.onFailed(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
                }
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean apiResponse, String apiName) {

                //将设备从缓存中移除
                DeviceManager.getInstance().removeDevice(devId);
                // The device is removed from the cache first, so the callback already finds it
                // gone from DeviceManager.
                if (callback != null) {
                    callback.onSuccess();
                }
            }
        });
    }

    @Override
    public void resetDevice(@NotNull String devId, @NotNull ISpeakerDataCallback<Boolean> callback) {

        // Unlike removeDevice, the server's Boolean decides whether the cached device is dropped:
        // false keeps it in the cache and is still passed to onSuccess, not onFailed.
        new DeviceBusiness().resetFactorySegment(devId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean apiResponse, String apiName) {
                callback.onFailed(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean apiResponse, String apiName) {

                if (apiResponse) {
                    //将设备从缓存中移除
                    DeviceManager.getInstance().removeDevice(devId);
                }
                callback.onSuccess(apiResponse);
            }
        });
    }

    @Override
    public void aliasDelete(@NotNull String devId, @NotNull ISpeakerDataCallback<Boolean> callback) {
        // The alias calls never touch DeviceManager; the server's result or error goes straight to
        // the callback.
        new DeviceBusiness().aliasDelete(devId, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean apiResponse, String apiName) {
                callback.onFailed(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean apiResponse, String apiName) {
                callback.onSuccess(apiResponse);
            }
        });
    }

    @Override
    public void aliasSet(@NotNull String devId, @NotNull String alias, @NotNull ISpeakerDataCallback<Boolean> callback) {

        new DeviceBusiness().aliasSet(devId, alias, new Business.ResultListener<Boolean>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, Boolean apiResponse, String apiName) {
                callback.onFailed(bizResponse.getErrorCode(), bizResponse.getErrorMsg());

            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, Boolean apiResponse, String apiName) {
                callback.onSuccess(apiResponse);
            }
        });
    }

    @Override
    public void aliasGet(@NotNull String devId, @NotNull ISpeakerDataCallback<String> callback) {
        // The alias string reaches the callback as the server returned it, with no change.
        new DeviceBusiness().aliasGet(devId, new Business.ResultListener<String>() {
            @Override
            public void onFailure(BusinessResponse bizResponse, String aliasName, String apiName) {
                callback.onFailed(bizResponse.getErrorCode(), bizResponse.getErrorMsg());
            }

            @Override
            public void onSuccess(BusinessResponse bizResponse, String aliasName, String apiName) {
                callback.onSuccess(aliasName);
            }
        });
    }
}
