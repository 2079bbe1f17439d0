/*
 * Keeps one ITuyaDevice per speaker device id of TUYA type in deviceHashMap, with this object
 * registered as the device listener. Incoming dp, online, removal and name updates are forwarded
 * to DeviceManager. It also listens on the MQTT retain channel, turns protocol 501 messages into
 * typed beans and posts them on RxBus. Registration is refreshed when the device list changes,
 * when the server reconnects, or when registerMqtt finds a device that is missing from the map.
 * init must run before the listeners fire, and onDestroy undoes everything and drops the
 * singleton.
 */
package com.tuya.mobile.speaker.tuya.service.mqtt;

import android.text.TextUtils;
import android.util.Log;

import com.alibaba.fastjson.JSONObject;
import com.alibaba.fastjson.TypeReference;
import com.tuya.mobile.speaker.SpeakerType;
import com.tuya.mobile.speaker.TuyaSpeakerSDK;
import com.tuya.mobile.speaker.device.DeviceManager;
import com.tuya.mobile.speaker.device.entity.SpeakerDevice;
import com.tuya.mobile.speaker.event.RxBus;
import com.tuya.mobile.speaker.tuya.service.mqtt.bean.MQ_501_AudioChange;
import com.tuya.mobile.speaker.tuya.service.mqtt.bean.MQ_501_AudioPlayMode;
import com.tuya.mobile.speaker.tuya.service.mqtt.bean.MQ_501_AudioProgress;
import com.tuya.mobile.speaker.tuya.service.mqtt.bean.MQ_501_Base;
import com.tuya.mobile.speaker.tuya.service.mqtt.bean.MQ_501_VuiDialog;
import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener;
import com.tuya.smart.android.mqtt.MqttMessageBean;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.home.sdk.api.ITuyaHomeChangeListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaGetHomeListCallback;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import io.reactivex.disposables.Disposable;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;

public class MqttCenter implements IMqttCenter, ITuyaMqttRetainChannelListener, IDevListener {

    private static final String TAG = "MqttCenter";
    
    /**
     * Subscription to RxBus broadcasts made in init; onDestroy disposes it.
     */
    private Disposable disposable;

    private ITuyaHomeChangeListener homeChangeListener;

    /**
     * volatile is needed for the double-checked locking in getInstance, so another thread never
     * sees a partly constructed instance.
     */
    private static volatile MqttCenter mqttCenter;

    /**
     * Maps device id to its SDK device instance. An entry exists only after createTuyaDevice found
     * a DeviceBean for that id. Entries are removed only by onDestroy.
     */
    private HashMap<String, ITuyaDevice> deviceHashMap = new HashMap<>();

    private MqttCenter() {
    }

    /**
     * The null check is repeated inside the lock so that two threads racing past the first check
     * still create only one instance.
     */
    public static IMqttCenter getInstance() {
        if (mqttCenter == null) {
            synchronized (MqttCenter.class) {
                if (mqttCenter == null) {
                    mqttCenter = new MqttCenter();
                }
            }
        }
        return mqttCenter;

    }

    @Override
    public void init() {
        Log.d(TAG, "init() called");
        TuyaHomeSdk.getMqttChannelInstance().registerMqttRetainChannelListener(this);
        // Any broadcast with action DEVICE_LIST_CHANGED triggers an asynchronous home list
        // refresh, which ends in registerAllDevice.
        disposable = RxBus.broadcast().subscribe(intent -> {
            // 设备列表更改了，此时是需要注入设备, 走异步调用
            if (TextUtils.equals(intent.getAction(), "DEVICE_LIST_CHANGED")) {
                updateHomeListCache();
            }
        });

        // Of these callbacks, only onServerConnectSuccess does work; it refreshes registrations
        // after a reconnect. The home added and removed callbacks only log.
        homeChangeListener = new ITuyaHomeChangeListener() {
            @Override
            public void onHomeInfoChanged(long homeId) {
            }

            @Override
            public void onHomeAdded(long homeId) {
                Log.d(TAG, "onHomeAdded called");
            }

            @Override
            public void onHomeInvite(long homeId, String content) {
            }

            @Override
            public void onHomeRemoved(long homeId) {
                Log.d(TAG, "onHomeRemoved called");
            }

            @Override
            public void onSharedDeviceList(List<DeviceBean> sharedDeviceList) {
            }

            @Override
            public void onSharedGroupList(List<GroupBean> sharedGroupList) {
            }

            @Override
            public void onServerConnectSuccess() {
                Log.d(TAG, "onServerConnectSuccess() called");
                // 服务重连了，尝试注册
                updateHomeListCache();
            }
        };
        TuyaHomeSdk.getHomeManagerInstance().registerTuyaHomeChangeListener(homeChangeListener);
    }

    @Override
    public void registerMqtt() {
        // The loop stops at the first TUYA device with an id that has no map entry. Devices of
        // other types, or with an empty id, are logged and skipped. A single missing device
        // therefore triggers one full refresh.
        boolean registerd = true;
        for (SpeakerDevice speakerDevice : TuyaSpeakerSDK.getService().device.deviceListCache()) {
            if (speakerDevice.speakerType == SpeakerType.TUYA && !TextUtils.isEmpty(speakerDevice.deviceId)) {
                if (deviceHashMap.get(speakerDevice.deviceId) == null) {
                    registerd = false;
                    break;
                }
            } else {
                Log.e(TAG, "registerDevice() called current device is  null " + speakerDevice);
            }
        }
        if (!registerd) {
            Log.e(TAG, "registerMqtt: some device maybe not register, try update");
            updateHomeListCache();
        }
    }

    /**
     * A query failure or a null result is treated as an empty home list, so registration still
     * runs on the current device cache.
     */
    private void updateHomeListCache() {
        Log.d(TAG, "updateHomeListCache() called");
        TuyaHomeSdk.getHomeManagerInstance().queryHomeList(new ITuyaGetHomeListCallback() {
            @Override
            public void onSuccess(List<HomeBean> homeBeans) {
                if (homeBeans == null) {
                    homeBeans = new ArrayList<>();
                }
                updateDeviceListCache(homeBeans);
            }

            @Override
            public void onError(String errorCode, String errorMsg) {
                updateDeviceListCache(new ArrayList<>());
            }
        });
    }

    private void updateDeviceListCache(List<HomeBean> homeBeans) {
        // With no homes there is no detail to load, so devices are registered straight from the
        // cache.
        if (homeBeans.isEmpty()) {
            registerAllDevice();
            return;
        }
        for (HomeBean homeBean : homeBeans) {
            // registerAllDevice runs once per home, on both success and error. With three homes it
            // runs three times. This is harmless because createTuyaDevice reuses any instance
            // already in the map.
            TuyaHomeSdk.newHomeInstance(homeBean.getHomeId()).getHomeDetail(new ITuyaHomeResultCallback() {
                @Override
                public void onSuccess(HomeBean bean) {
                    registerAllDevice();
                }

                @Override
                public void onError(String errorCode, String errorMsg) {
                    registerAllDevice();
                }
            });
        }
    }

    /**
     * Reads the device list cache each time it runs, so devices added since the last pass get
     * registered. Non-TUYA devices and devices with an empty id are logged and skipped.
     */
    private void registerAllDevice() {
        Log.d(TAG, "registerAllDevice() called");
        for (SpeakerDevice speakerDevice : TuyaSpeakerSDK.getService().device.deviceListCache()) {
            if (speakerDevice.speakerType == SpeakerType.TUYA && !TextUtils.isEmpty(speakerDevice.deviceId)) {
                createTuyaDevice(speakerDevice.deviceId);
            } else {
                Log.e(TAG, "registerDevice() called current device is  null " + speakerDevice);
            }
        }
    }

    private void createTuyaDevice(String deviceId) {
        ITuyaDevice tuyaDevice = deviceHashMap.get(deviceId);
        // 没有 DeviceBean 时不创建设备实例
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(deviceId);
        // This check comes before the map check, so an id without a DeviceBean is skipped without
        // creating an instance. A later refresh can register it once the bean exists.
        if (bean == null) {
            Log.e(TAG, "createTuyaDevice() called with: bean = null");
            return;
        }
        if (tuyaDevice == null) {
            tuyaDevice = TuyaHomeSdk.newDeviceInstance(deviceId);
            // The listener is registered before the instance is stored, so every stored instance
            // reports to this object.
            tuyaDevice.registerDevListener(this);
            deviceHashMap.put(deviceId, tuyaDevice);
        } else {
            Log.e(TAG, "createTuyaDevice: already create" + tuyaDevice);
        }
         
    }

    @Override
    public void onDpUpdate(String deviceId, String dps) {
        Log.d(TAG, "onDpUpdate() called with: devId = [" + deviceId + "], dps = [" + dps + "]");
        // A LinkedHashMap keeps the dp keys in the order they appear in the JSON payload.
        LinkedHashMap<String, Object> dpsMap = JSONObject.parseObject(dps, new TypeReference<LinkedHashMap<String, Object>>() {});
        DeviceManager.getInstance().updateCacheDeviceDps(deviceId, dpsMap);
    }

    @Override
    public void onRemoved(String deviceId) {
        Log.d(TAG, "onRemoved() called with: devId = [" + deviceId + "]");
        // The device is removed by the id stored in the cached device, and only if DeviceManager
        // knows it.
        SpeakerDevice speakerDevice = DeviceManager.getInstance().getDevice(deviceId);
        if (speakerDevice != null) {
            DeviceManager.getInstance().removeDevice(speakerDevice.deviceId);
        }
    }

    @Override
    public void onStatusChanged(String deviceId, boolean online) {
        Log.d(TAG, "onStatusChanged() called with: devId = [" + deviceId + "], online = [" + online + "]");
        DeviceManager.getInstance().updateCacheDeviceOnline(deviceId, online);
    }

    @Override
    public void onNetworkStatusChanged(String deviceId, boolean status) {
        Log.d(TAG, "onNetworkStatusChanged() called with: s = [" + deviceId + "], b = [" + status + "]");
    }

    @Override
    public void onDevInfoUpdate(String devId) {
        Log.d(TAG, "onDevInfoUpdate() called with: s = [" + devId + "]");
        // The new name is read from the SDK's cached DeviceBean; without a bean, nothing is
        // updated.
        DeviceBean bean = TuyaHomeSdk.getDataInstance().getDeviceBean(devId);
        if (bean != null) {
            DeviceManager.getInstance().updateCacheDeviceName(devId, bean.getName());
        }
    }

    @Override
    public void onMessageReceived(MqttMessageBean mqttMessageBean) {
        Log.d(TAG, "onMessageReceived() called with: mqttMessageBean = [" + mqttMessageBean.getProtocol() + "," + mqttMessageBean.getData().toJSONString() + "," + mqttMessageBean.getDataId() + "]");
        // Messages with any other protocol are only logged.
        if (mqttMessageBean.getProtocol() == MqttConstant.PROTOCOL_501_SPEAKER) {
            JSONObject jsonObject = mqttMessageBean.getData();
            // The envelope is parsed first just to read data.type. The same JSON is then parsed
            // again into the bean for that type, and messages with no data are dropped.
            MQ_501_Base mq_501_base = jsonObject.toJavaObject(MQ_501_Base.class);
            if (mq_501_base.data == null) {
                return;
            }
            // "next" and "prev" share the AudioChange bean. Unlisted types are ignored.
            if (TextUtils.equals(mq_501_base.data.type, "next") || TextUtils.equals(mq_501_base.data.type, "prev")) {
                MQ_501_AudioChange audioChange = jsonObject.toJavaObject(MQ_501_AudioChange.class);
                RxBus.post(audioChange);
            } else if (TextUtils.equals(mq_501_base.data.type, "syncAudioProgress")) {
                MQ_501_AudioProgress audioProgress = jsonObject.toJavaObject(MQ_501_AudioProgress.class);
                RxBus.post(audioProgress);
            } else if (TextUtils.equals(mq_501_base.data.type, "syncPlayMode")) {
                MQ_501_AudioPlayMode audioPlayMode = jsonObject.toJavaObject(MQ_501_AudioPlayMode.class);
                RxBus.post(audioPlayMode);
            } else if (TextUtils.equals(mq_501_base.data.type, "syncDialogText")) {
                MQ_501_VuiDialog vuiDialog = jsonObject.toJavaObject(MQ_501_VuiDialog.class);
                // The message's dataId is copied from the envelope onto the dialog bean before it
                // is posted.
                vuiDialog.dataId = mqttMessageBean.getDataId();
                RxBus.post(vuiDialog);
            }
        }
    }

    @Override
    public void publishType(String devId, String localKey, String type, int protocol, IResultCallback callback) {
        // Checks that every speaker device is registered first, and starts a refresh if any are
        // missing. The message itself is sent through the MQTT channel directly, not through a
        // device instance.
        registerMqtt();
        HashMap<String, Object> map = new HashMap<>();
        map.put("type", type);
        // The payload is {"type": type, "data": {}}, with the data always an empty object.
        map.put("data", new JSONObject());
        TuyaHomeSdk.getMqttChannelInstance().sendDeviceMqttMessage(devId, map, protocol, callback);
    }

    @Override
    public void publishDps(String devId, String localKey, HashMap<String, Object> dps, int protocol, IResultCallback callback) {
        Log.d(TAG, "publishDps() called with: devId = [" + devId + "], dps = [" + dps + ", 22 = " + JSONObject.toJSONString(dps) + "], protocol = [" + protocol + "], callback = [" + callback + "]");
        // 5: dp 下发协议
        if (protocol == MqttConstant.PROTOCOL_5_DPS_SET) {
            // Only devices already registered in deviceHashMap can receive dps; their map is sent
            // as a JSON string.
            ITuyaDevice tuyaDevice = deviceHashMap.get(devId);
            if (tuyaDevice != null) {
                tuyaDevice.publishDps(JSONObject.toJSONString(dps), callback);
            } else {
                Log.e(TAG, "publishDps: something wrong");
            }
        } else {
            Log.e(TAG, "publishDps: not support");
        }
    }

    @Override
    public void onDestroy() {
        TuyaHomeSdk.getMqttChannelInstance().unRegisterMqttRetainChannelListener(this);
        // Clearing the singleton means the next getInstance call builds a fresh instance, which
        // needs init again.
        mqttCenter = null;
        if (disposable != null) {
            disposable.dispose();
        }
        if (homeChangeListener != null) {
            TuyaHomeSdk.getHomeManagerInstance().unRegisterTuyaHomeChangeListener(homeChangeListener);
            homeChangeListener = null;
        }
        // Each device's listener is unregistered and the device is destroyed before the map is
        // cleared, so no stale instance keeps calling back.
        for (ITuyaDevice device : deviceHashMap.values()) {
            device.unRegisterDevListener();
            device.onDestroy();
        }
        deviceHashMap.clear();
    }
}
