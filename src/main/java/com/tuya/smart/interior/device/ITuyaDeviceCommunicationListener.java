package com.tuya.smart.interior.device;

/**
 * device communication interface define
 */

public interface ITuyaDeviceCommunicationListener {

    /**
     * 注册MQTT监听
     *  @param mqttProtocol 指定协议
     * @param mqttProtocolListener
     */
    <T> void registerDeviceMqttListener(Class<T> mqttProtocol, IDeviceMqttProtocolListener<T> mqttProtocolListener);

    /**
     * 解除MQTT监听
     *
     * @param mqttProtocol
     * @param listener
     */
    <T> void unRegisterDeviceMqttListener(Class<T> mqttProtocol, IDeviceMqttProtocolListener<T> listener);

}
