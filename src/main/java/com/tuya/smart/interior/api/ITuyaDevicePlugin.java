/*
 * Factory contract for the device side of the SDK. Most methods named new take an id and return an
 * object bound to that device, group, gateway or firmware target, while most get methods return a
 * service object for requests, timers, MQTT, speech, transfer, server access or caching. init and
 * onDestroy are the lifecycle hooks, and the interface itself sets no order for calling them.
 */
package com.tuya.smart.interior.api;

import android.app.Notification;
import android.content.Context;

import com.tuya.smart.android.mqtt.ITuyaMqttChannel;
import com.tuya.smart.home.sdk.api.IDevModel;
import com.tuya.smart.home.sdk.api.ITuyaHomeDataManager;
import com.tuya.smart.home.sdk.api.ITuyaHomeSpeech;
import com.tuya.smart.home.sdk.api.ITuyaServer;
import com.tuya.smart.home.sdk.callback.ITuyaSingleTransfer;
import com.tuya.smart.home.sdk.callback.ITuyaVoiceTransfer;
import com.tuya.smart.interior.device.IDevCloudControl;
import com.tuya.smart.interior.device.ITuyaDevListCacheManager;
import com.tuya.smart.interior.device.ITuyaDeviceDataCacheManager;
import com.tuya.smart.interior.device.ITuyaDeviceOperate;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.ITuyaDeviceListManager;
import com.tuya.smart.sdk.api.ITuyaGateway;
import com.tuya.smart.sdk.api.ITuyaGroup;
import com.tuya.smart.sdk.api.ITuyaOta;
import com.tuya.smart.sdk.api.ITuyaSmartRequest;
import com.tuya.smart.sdk.api.ITuyaTimer;
import com.tuya.smart.sdk.api.ITuyaZigbeeGroup;

public interface ITuyaDevicePlugin {
    ITuyaDevice newDeviceInstance(String devid);

    /**
     * Groups are addressed by a long id, while devices and gateways use string ids.
     */
    ITuyaGroup newGroupInstance(long groupId);

    ITuyaOta newOTAInstance(String devid);

    ITuyaZigbeeGroup newZigbeeGroupInstance(long groupId);

    IDevCloudControl newDevCloudControlInstance();

    ITuyaDeviceDataCacheManager newTuyaDeviceDataCacheManager();

    /**
     * Needs an Android Context in addition to the device id, unlike the other per-device methods.
     */
    IDevModel getDevModel(Context mContext, String devId);

    void onDestroy();

    ITuyaDeviceListManager getSyteNoDeviceInstance();

    ITuyaMqttChannel getMqttChannelInstance();

    ITuyaHomeDataManager getDataInstance();

    ITuyaDeviceOperate getDeviceOperate();

    /**
     * Overload of newOTAInstance for a target addressed by node id and product id as well as
     * device id.
     */
    ITuyaOta newOTAInstance(String nodeId, String pid, String devId);

    void init();

    ITuyaTimer getTimerManagerInstance();
    /**
     * Returns an Android Notification rather than an SDK service object.
     */
    Notification getServiceNotifaction();

    ITuyaGateway newGatewayInstance(String gwId);

    ITuyaDevListCacheManager getDevListCacheManager();

    ITuyaSmartRequest getRequestInstance();

    ITuyaHomeSpeech getSpeechInstance();

    ITuyaSingleTransfer getTransferInstance();

    ITuyaVoiceTransfer getVoiceTransferInstance();

    ITuyaServer getServerInstance();
}
