/*
 * Stand-in for the maker SDK's handle on one device: its listener gets what the device reports
 * through the cloud stand-in; dp commands go to the device through it, and so do its renaming,
 * removal, factory reset and Wi-Fi signal request.
 */
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.cloud.CloudException;
import com.tuya.smart.sdk.api.IDevListener;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.api.ITuyaDevice;
import com.tuya.smart.sdk.api.WifiSignalListener;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.cloud.CloudDevice;

import java.util.HashMap;
import java.util.Map;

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

    /** The devices here are on the phone's network whenever they are online, so both ways reach them alike. */
    @Override
    public void publishDps(String dps, com.tuya.smart.sdk.enums.TYDevicePublishModeEnum mode, IResultCallback callback) {
        // The mode argument is ignored in this stub, whereas the SDK uses it to send the dps over
        // the local network, over the cloud, or by whichever of the two is available.
        publishDps(dps, callback);
    }

    @Override
    public void getDp(String dpId, IResultCallback callback) {
        try {
            Cloud.get().queryDp(devId, dpId);
            Cloud.get().post(callback::onSuccess);
        } catch (CloudException e) {
            Cloud.get().post(() -> callback.onError(e.code, e.getMessage()));
        }
    }

    @Override
    public void renameDevice(String name, IResultCallback callback) {
        Map<String, Object> post = new HashMap<>();
        post.put("gwId", devId);
        post.put("name", name);
        call("s.m.gw.name.update", post, callback);
    }

    @Override
    public void removeDevice(IResultCallback callback) {
        call("s.m.gw.reset", java.util.Collections.singletonMap("gwId", devId), callback);
    }

    @Override
    public void resetFactory(IResultCallback callback) {
        call("s.m.gw.factory.reset", java.util.Collections.singletonMap("gwId", devId), callback);
    }

    /** The devices here report their signal only through the Wi-Fi signal request. */
    @Override
    public void queryData(String query, IResultCallback callback) {
        try {
            Cloud.get().deviceOf(TuyaHomeManager.account(), devId);
            Cloud.get().post(callback::onSuccess);
        } catch (CloudException e) {
            Cloud.get().post(() -> callback.onError(e.code, e.getMessage()));
        }
    }

    @Override
    public void requestWifiSignal(WifiSignalListener listener) {
        try {
            CloudDevice device = Cloud.get().deviceOf(TuyaHomeManager.account(), devId);
            if (device.online) {
                Cloud.get().post(() -> listener.onSignalValueFind(String.valueOf(device.wifiSignal)));
            } else {
                Cloud.get().post(() -> listener.onError("DEVICE_OFFLINE", "The device is offline"));
            }
        } catch (CloudException e) {
            Cloud.get().post(() -> listener.onError(e.code, e.getMessage()));
        }
    }

    private void call(String api, Map<String, Object> post, IResultCallback callback) {
        User user = TuyaHomeSdk.getUserInstance().getUser();
        try {
            Cloud.get().call(api, new HashMap<>(post), true, user == null ? null : user.getSid());
            Cloud.get().post(callback::onSuccess);
        } catch (CloudException e) {
            Cloud.get().post(() -> callback.onError(e.code, e.getMessage()));
        }
    }

    @Override
    public void onDestroy() {
        unRegisterDevListener();
    }
}
