/*
 * Stand-in for the maker SDK's handle on one device: its listener gets what the device reports
 * through the cloud stand-in; dp commands go to the device through it.
 */
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.cloud.CloudException;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;

class TuyaDevice implements ITuyaDevice {

    private final String devId;
    private Cloud.AppChannel channel;

    TuyaDevice(String devId) {
        this.devId = devId;
    }

    @Override
    public void registerDevListener(IDevListener listener) {
        unRegisterDevListener();
        channel = new Cloud.AppChannel() {
            @Override
            public void onMessage(String id, int protocol, JSONObject data, String dataId) {
            }

            @Override
            public void onDpUpdate(String id, String dpsJson) {
                if (devId.equals(id)) {
                    listener.onDpUpdate(id, dpsJson);
                }
            }

            @Override
            public void onRemoved(String id) {
                if (devId.equals(id)) {
                    listener.onRemoved(id);
                }
            }

            @Override
            public void onStatusChanged(String id, boolean online) {
                if (devId.equals(id)) {
                    listener.onStatusChanged(id, online);
                }
            }

            @Override
            public void onDevInfoUpdate(String id) {
                if (devId.equals(id)) {
                    listener.onDevInfoUpdate(id);
                }
            }
        };
        Cloud.get().addChannel(channel);
    }

    @Override
    public void unRegisterDevListener() {
        if (channel != null) {
            Cloud.get().removeChannel(channel);
            channel = null;
        }
    }

    @Override
    public void publishDps(String dps, IResultCallback callback) {
        try {
            Cloud.get().toDevice(devId, 5, JSONObject.parseObject(dps));
            if (callback != null) {
                Cloud.get().post(callback::onSuccess);
            }
        } catch (CloudException e) {
            if (callback != null) {
                Cloud.get().post(() -> callback.onError(e.code, e.getMessage()));
            }
        }
    }

    @Override
    public void onDestroy() {
        unRegisterDevListener();
    }
}
