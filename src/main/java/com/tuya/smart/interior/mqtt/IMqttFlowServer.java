/*
 * Declares an MQTT connection API: connect and close, and ask for the real connection state.
 * Subscribe to one or several topics, with or without an int level, and unsubscribe from a topic,
 * with results reported through IResultCallback. Register and remove connection-status callbacks
 * and response-parse listeners.
 */
package com.tuya.smart.interior.mqtt;

import com.tuya.smart.sdk.api.IResultCallback;

public interface IMqttFlowServer {

    void connect();

    void close();

    void subscribe(String topic, IResultCallback callback);

    void subscribe(String[] topic, IResultCallback callback);

    void subscribe(String topic, int gos, IResultCallback callback);

    void subscribe(String[] topics, int[] gos, IResultCallback callback);

    void unSubscribe(String topic, IResultCallback callback);

    boolean isRealConnect();

    void registerMqttCallback(IMqttServerStatusCallback callback);

    void unRegisterMqttCallback(IMqttServerStatusCallback callback);

    void registerMqttFlowRespParseListener(MqttFlowRespParseListener mqttFlowRespParseListener);

    void unRegisterMqttFlowRespParseListener(MqttFlowRespParseListener mqttFlowRespParseListener);
}
