/*
 * Receives topic payloads or error messages, and supplies a local key per id.
 */
package com.tuya.smart.interior.mqtt;

public interface MqttFlowRespParseListener {

    void onSuccess(String topic, byte[] payload);

    void onError(String topic, String errorMsg);

    /**
     * 解密材料
     */
    String getLocalKey(String id);
}
