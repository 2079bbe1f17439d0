package com.tuya.mobile.speaker.tuya.service.mqtt;

import com.tuya.smart.sdk.api.IResultCallback;

import java.util.HashMap;

/**
 * Sending to and listening for speaker devices over MQTT.
 */
public interface IMqttCenter {

    /**
     * 初始化
     */
    void init();

    /**
     * 要求注册所有设备的 mqtt 接口, 避免没有更新
     */
    void registerMqtt();

    /**
     * mqtt 更新
     * @param devId
     * @param localKey
     * @param type
     * @param protocol
     * @param callback
     */
    void publishType(String devId, String localKey, String type, int protocol, IResultCallback callback);

    /**
     * mqtt 更新
     * @param devId
     * @param localKey
     * @param dps
     * @param protocol
     * @param callback
     */
    void publishDps(String devId, String localKey, HashMap<String, Object> dps, int protocol, IResultCallback callback);

    /**
     * Counterpart of init(): releases the listeners and subscription that init() set up.
     */
    void onDestroy();
}
