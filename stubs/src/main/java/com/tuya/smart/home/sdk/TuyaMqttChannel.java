/*
 * Stand-in for the maker SDK's device-message channel: messages to a device go through the cloud
 * stand-in; what devices send comes back to the registered listeners.
 */
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.mqtt.ITuyaMqttRetainChannelListener;
import com.tuya.smart.android.mqtt.MqttMessageBean;
import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.cloud.CloudException;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.Map;
import java.util.concurrent.CopyOnWriteArrayList;

public class TuyaMqttChannel {

    private final CopyOnWriteArrayList<ITuyaMqttRetainChannelListener> listeners = new CopyOnWriteArrayList<>();

    TuyaMqttChannel() {
        Cloud.get().addChannel(new Cloud.AppChannel() {
            @Override
            public void onMessage(String devId, int protocol, JSONObject data, String dataId) {
                for (ITuyaMqttRetainChannelListener listener : listeners) {
                    listener.onMessageReceived(new MqttMessageBean(protocol, data, dataId));
                }
            }

            @Override
            public void onDpUpdate(String devId, String dpsJson) {
            }

            @Override
            public void onRemoved(String devId) {
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
            }

            @Override
            public void onDevInfoUpdate(String devId) {
            }
        });
    }

    public void registerMqttRetainChannelListener(ITuyaMqttRetainChannelListener listener) {
        listeners.addIfAbsent(listener);
    }

    public void unRegisterMqttRetainChannelListener(ITuyaMqttRetainChannelListener listener) {
        listeners.remove(listener);
    }

    public void sendDeviceMqttMessage(String devId, Map<String, Object> data, int protocol, IResultCallback callback) {
        try {
            Cloud.get().toDevice(devId, protocol, new JSONObject(data));
            if (callback != null) {
                Cloud.get().post(callback::onSuccess);
            }
        } catch (CloudException e) {
            if (callback != null) {
                Cloud.get().post(() -> callback.onError(e.code, e.getMessage()));
            }
        }
    }
}
