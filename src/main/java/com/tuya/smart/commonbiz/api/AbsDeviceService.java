/*
 * Abstract MicroService contract for device and group state. It hands out IClientParseBean objects
 * looked up by device or group id, or rebuilt from a DeviceBean or GroupBean. It also registers
 * listeners, publishes dps data to a device or group, and clears caches on logout or when a client
 * is lost. Because it implements OnDeviceServiceListener itself, every subclass must also provide
 * the device and group event callbacks.
 */
package com.tuya.smart.commonbiz.api;

import com.tuya.smart.api.service.MicroService;
import com.tuya.smart.commonbiz.bean.IClientParseBean;
import com.tuya.smart.sdk.api.IResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;
import com.tuya.smart.sdk.bean.GroupBean;

import java.util.List;

public abstract class AbsDeviceService extends MicroService implements OnDeviceServiceListener {

    /**
     * Overloads keep devices and groups apart by id type: a String id selects a device and a long
     * id selects a group.
     */
    public abstract IClientParseBean getDeviceParse(String devId);

    public abstract IClientParseBean getDeviceParse(long groupId);

    public abstract IClientParseBean updateDeviceParseData(DeviceBean ret);

    public abstract IClientParseBean updateGroupParseData(GroupBean groupBean);

    public abstract void clearCache();

    public abstract void registerDeviceServiceListener(OnDeviceServiceListener onDeviceServiceListener);

    public abstract void unregisterDeviceServiceListener(OnDeviceServiceListener onDeviceServiceListener);

    /**
     * Device and group status listeners are registered as a pair; pass the same pair to
     * unregisterClientStatusListener.
     */
    public abstract void registerClientStatusListener(OnDeviceStatusListener onDeviceChangeListener, OnGroupStatusListener onGroupStatusListener);

    public abstract void unregisterClientStatusListener(OnDeviceStatusListener onDeviceChangeListener, OnGroupStatusListener onGroupStatusListener);


    public abstract void publishDps(String devId, String data, IResultCallback callback);

    public abstract void publishDps(long groupId, String data, IResultCallback callback);

    public abstract void onLogout();

    /**
     * Takes separate lists, so devices and groups can be cleared together in one call.
     */
    public abstract void clearCacheWhenClientLose(List<String> devIds, List<Long> groupIds);

    /**
     * Redeclared abstract, so every concrete subclass must supply its own teardown.
     */
    @Override
    public abstract void onDestroy();
}
