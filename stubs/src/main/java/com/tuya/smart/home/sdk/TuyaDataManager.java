/*
 * Stand-in for the maker SDK's device cache: the devices of the homes whose detail was loaded
 * (or that were queried), dropped when the cloud reports them removed.
 */
package com.tuya.smart.home.sdk;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.cloud.CloudException;
import com.tuya.smart.sdk.api.ITuyaDataCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class TuyaDataManager {

    private final Map<String, DeviceBean> devices = new ConcurrentHashMap<>();

    TuyaDataManager() {
        Cloud.get().addChannel(new Cloud.AppChannel() {
            @Override
            public void onMessage(String devId, int protocol, JSONObject data, String dataId) {
            }

            @Override
            public void onDpUpdate(String devId, String dpsJson) {
                DeviceBean bean = devices.get(devId);
                if (bean != null && bean.getDps() != null) {
                    bean.getDps().putAll(JSONObject.parseObject(dpsJson));
                }
            }

            @Override
            public void onRemoved(String devId) {
                devices.remove(devId);
            }

            @Override
            public void onStatusChanged(String devId, boolean online) {
                DeviceBean bean = devices.get(devId);
                if (bean != null) {
                    bean.setIsOnline(online);
                }
            }

            @Override
            public void onDevInfoUpdate(String devId) {
                if (devices.containsKey(devId) && Cloud.get().device(devId) != null) {
                    put(java.util.Collections.singletonList(TuyaHomeManager.toDeviceBean(Cloud.get().device(devId))));
                }
            }
        });
    }

    void put(List<DeviceBean> list) {
        for (DeviceBean bean : list) {
            devices.put(bean.getDevId(), bean);
        }
    }

    public DeviceBean getDeviceBean(String devId) {
        return devId == null ? null : devices.get(devId);
    }

    /** This cloud keeps no groups. */
    public com.tuya.smart.sdk.bean.GroupBean getGroupBean(long groupId) {
        return null;
    }

    public void queryDev(String devId, ITuyaDataCallback<DeviceBean> callback) {
        try {
            DeviceBean bean = TuyaHomeManager.toDeviceBean(Cloud.get().deviceOf(TuyaHomeManager.account(), devId));
            devices.put(devId, bean);
            Cloud.get().post(() -> callback.onSuccess(bean));
        } catch (CloudException e) {
            Cloud.get().post(() -> callback.onError(e.code, e.getMessage()));
        }
    }
}
