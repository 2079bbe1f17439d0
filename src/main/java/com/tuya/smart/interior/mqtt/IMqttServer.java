/*
 * Interface for an MQTT client session built on Eclipse Paho types. It connects and closes,
 * publishes raw bytes or device requests, subscribes and unsubscribes, and reports results through
 * an IResultCallback. Status callbacks, message parse listeners and flow response listeners are
 * each added and removed through register and unregister pairs. The isRealConnect method reports
 * the connection state as a boolean.
 */
package com.tuya.smart.interior.mqtt;

import com.tuya.smart.sdk.api.IResultCallback;

import org.eclipse.paho.client.mqttv3.IMqttDeliveryToken;

public interface IMqttServer {
    void registerMqttCallback(final IMqttServerStatusCallback mqttServerStatusCallback);

    void unRegisterMqttCallback(final IMqttServerStatusCallback mqttServerStatusCallback);

    void connect();

    /**
     * Both raw publish overloads return Paho's IMqttDeliveryToken, and the second adds a command
     * int and an isBySofaModel flag.
     */
    IMqttDeliveryToken publish(final String topic, final byte[] payload, final IResultCallback iResultCallback);

    IMqttDeliveryToken publish(String topicId, byte[] payload, int command, boolean isBySofaModel, IResultCallback iResultCallback);

    /**
     * The publishDevice forms read topic, payload, sequence and protocol fields from a
     * MqttControlBuilder and return nothing, and the second adds a PublishAndDeliveryCallback.
     */
    void publishDevice(MqttControlBuilder builder, IResultCallback iResultCallback);

    void publishDevice(MqttControlBuilder builder, PublishAndDeliveryCallback publishAndDeliveryCallback, IResultCallback iResultCallback);

    /**
     * The subscribe overloads take one topic or an array, with or without an explicit qos, and in
     * the array forms qos is an int array passed with the topics.
     */
    void subscribe(final String subScribeTopic, int qos, IResultCallback iResultCallback);

    void subscribe(final String subScribeTopic, IResultCallback iResultCallback);

    void subscribe(final String[] subScribeTopics, int[] qos, IResultCallback iResultCallback);

    void subscribe(final String[] subScribeTopics, final IResultCallback iResultCallback);

    void unSubscribe(String topic, IResultCallback iResultCallback);

    void close();

    boolean isRealConnect();

    /**
     * 注册监听器
     *
     * @param mqttMessageRespParseListener
     */
    void registerMqttMessageParserListener(MqttMessageRespParseListener mqttMessageRespParseListener);

    void unRegisterMqttMessageParserListener(MqttMessageRespParseListener mqttMessageRespParseListener);


    void registerMqttFlowRespParseListener(MqttFlowRespParseListener mqttFlowRespParseListener);

    /**
     * 移除监听器
     *
     * @param mqttFlowRespParseListener
     */
    void unRegisterMqttFlowRespParseListener(MqttFlowRespParseListener mqttFlowRespParseListener);

}
