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
    private final List<com.tuya.smart.sdk.api.ITuyaSearchDeviceListener> lanListeners = new java.util.concurrent.CopyOnWriteArrayList<>();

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

    /** A group of the signed-in account's homes, with its devices' records; null for none. */
    public com.tuya.smart.sdk.bean.GroupBean getGroupBean(long groupId) {
        try {
            return toGroupBean(com.tuya.smart.cloud.CloudGroups.get().group(TuyaHomeManager.account(), groupId));
        } catch (CloudException e) {
            return null;
        }
    }

    static com.tuya.smart.sdk.bean.GroupBean toGroupBean(com.tuya.smart.cloud.CloudGroups.Group group) {
        com.tuya.smart.sdk.bean.GroupBean bean = new com.tuya.smart.sdk.bean.GroupBean();
        bean.setId(group.id);
        bean.setName(group.name);
        bean.setProductId(group.productId);
        bean.setHomeId(group.homeId);
        bean.setDevIds(new java.util.ArrayList<>(group.devIds));
        for (String devId : group.devIds) {
            com.tuya.smart.cloud.CloudDevice device = Cloud.get().device(devId);
            if (device != null) {
                bean.getDeviceBeans().add(TuyaHomeManager.toDeviceBean(device));
            }
        }
        return bean;
    }

    /** The home's detail, when the signed-in account has that home, with the devices of it that the cache holds. */
    public com.tuya.smart.home.sdk.bean.HomeBean getHomeBean(long homeId) {
        Cloud.Account account = TuyaHomeManager.account();
        for (Cloud.Home home : account == null ? java.util.Collections.<Cloud.Home>emptyList() : Cloud.get().homesOf(account)) {
            if (home.homeId == homeId) {
                com.tuya.smart.home.sdk.bean.HomeBean bean = TuyaHomeManager.toHomeBean(home);
                java.util.List<DeviceBean> list = new java.util.ArrayList<>();
                for (com.tuya.smart.cloud.CloudDevice device : Cloud.get().devicesOf(home)) {
                    if (devices.containsKey(device.devId)) {
                        list.add(devices.get(device.devId));
                    }
                }
                bean.setDeviceList(list);
                return bean;
            }
        }
        return null;
    }

    /** The room of the account's home that the device stands in; null for none. */
    public com.tuya.smart.home.sdk.bean.RoomBean getDeviceRoomBean(String devId) {
        Cloud.Account account = TuyaHomeManager.account();
        com.tuya.smart.cloud.CloudDevice device = Cloud.get().device(devId);
        for (Cloud.Home home : account == null || device == null ? java.util.Collections.<Cloud.Home>emptyList() : Cloud.get().homesOf(account)) {
            for (Cloud.Room room : home.rooms) {
                if (room.id == device.roomId && home.homeId == device.homeId) {
                    com.tuya.smart.home.sdk.bean.RoomBean bean = new com.tuya.smart.home.sdk.bean.RoomBean();
                    bean.setRoomId(room.id);
                    bean.setName(room.name);
                    return bean;
                }
            }
        }
        return null;
    }

    /** The sub-devices that hang on a device of the account; the devices here are no gateways, so none. */
    public void getSubDevList(String devId, ITuyaDataCallback<List<DeviceBean>> callback) {
        try {
            Cloud.get().deviceOf(TuyaHomeManager.account(), devId);
            Cloud.get().post(() -> callback.onSuccess(new java.util.ArrayList<DeviceBean>()));
        } catch (CloudException e) {
            Cloud.get().post(() -> callback.onError(e.code, e.getMessage()));
        }
    }

    /** The room of its home that the group stands in; null for none. */
    public com.tuya.smart.home.sdk.bean.RoomBean getGroupRoomBean(long groupId) {
        try {
            Cloud.Account account = TuyaHomeManager.account();
            com.tuya.smart.cloud.CloudGroups.Group group = com.tuya.smart.cloud.CloudGroups.get().group(account, groupId);
            for (Cloud.Room room : Cloud.get().home(account, group.homeId).rooms) {
                if (room.id == group.roomId) {
                    com.tuya.smart.home.sdk.bean.RoomBean bean = new com.tuya.smart.home.sdk.bean.RoomBean();
                    bean.setRoomId(room.id);
                    bean.setName(room.name);
                    return bean;
                }
            }
        } catch (CloudException e) {
            return null;
        }
        return null;
    }

    /** Finds the signed-in account's devices that are online on the phone's network. */
    public void discoveredLanDevice(com.tuya.smart.sdk.api.ITuyaSearchDeviceListener listener) {
        lanListeners.add(listener);
        for (DeviceBean bean : devices.values()) {
            if (bean.getIsLocalOnline()) {
                Cloud.get().post(() -> {
                    if (lanListeners.contains(listener)) {
                        listener.onDeviceFind(bean.getDevId(), com.tuya.smart.sdk.enums.DeviceActiveEnum.ACTIVE);
                    }
                });
            }
        }
    }

    public void unRegisterDiscoveredLanDeviceListener(com.tuya.smart.sdk.api.ITuyaSearchDeviceListener listener) {
        lanListeners.remove(listener);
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
