/*
 * Stand-in for the maker SDK's device message: its protocol number, body and message id.
 */
package com.tuya.smart.android.mqtt;

import com.alibaba.fastjson.JSONObject;

public class MqttMessageBean {

    private final int protocol;
    private final JSONObject data;
    private final String dataId;

    public MqttMessageBean(int protocol, JSONObject data, String dataId) {
        this.protocol = protocol;
        this.data = data;
        this.dataId = dataId;
    }

    public int getProtocol() {
        return protocol;
    }

    public JSONObject getData() {
        return data;
    }

    public String getDataId() {
        return dataId;
    }
}
