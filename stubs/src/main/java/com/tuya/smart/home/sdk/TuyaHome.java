/*
 * Stand-in for the maker SDK's handle on one home: its detail with its devices, which the data
 * manager then holds, the detail last fetched (its local cache) and the listeners on its status.
 */
package com.tuya.smart.home.sdk;

import com.tuya.smart.cloud.Cloud;
import com.tuya.smart.cloud.CloudDevice;
import com.tuya.smart.cloud.CloudException;
import com.tuya.smart.home.sdk.api.ITuyaHome;
import com.tuya.smart.home.sdk.api.ITuyaHomeStatusListener;
import com.tuya.smart.home.sdk.bean.HomeBean;
import com.tuya.smart.home.sdk.callback.ITuyaHomeResultCallback;
import com.tuya.smart.sdk.bean.DeviceBean;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class TuyaHome implements ITuyaHome {

    private final long homeId;
    private final List<ITuyaHomeStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    private volatile HomeBean cache;

    TuyaHome(long homeId) {
        this.homeId = homeId;
    }

    @Override
    public void getHomeDetail(ITuyaHomeResultCallback callback) {
        try {
            HomeBean bean = detail();
            Cloud.get().post(() -> callback.onSuccess(bean));
        } catch (CloudException e) {
            Cloud.get().post(() -> callback.onError(e.code, e.getMessage()));
        }
    }

    /** The home's detail as the cloud holds it now; null when the signed-in account has no such home. */
    @Override
    public HomeBean getHomeBean() {
        try {
            return detail();
        } catch (CloudException e) {
            return null;
        }
    }

    @Override
    public void getHomeLocalCache(ITuyaHomeResultCallback callback) {
        HomeBean bean = cache;
        Cloud.get().post(() -> {
            if (bean != null) {
                callback.onSuccess(bean);
            } else {
                callback.onError("NO_CACHE", "The home's detail has not been fetched yet");
            }
        });
    }

    @Override
    public void registerHomeStatusListener(ITuyaHomeStatusListener listener) {
        if (listener != null && !statusListeners.contains(listener)) {
            statusListeners.add(listener);
        }
    }

    @Override
    public void unRegisterHomeStatusListener(ITuyaHomeStatusListener listener) {
        statusListeners.remove(listener);
    }

    @Override
    public void onDestroy() {
        statusListeners.clear();
        cache = null;
    }

    private HomeBean detail() throws CloudException {
        Cloud.Account account = TuyaHomeManager.account();
        if (account == null) {
            throw new CloudException("USER_SESSION_INVALID", "Not signed in");
        }
        Cloud.Home home = Cloud.get().home(account, homeId);
        HomeBean bean = TuyaHomeManager.toHomeBean(home);
        List<DeviceBean> devices = new ArrayList<>();
        for (CloudDevice device : Cloud.get().devicesOf(home)) {
            devices.add(TuyaHomeManager.toDeviceBean(device));
        }
        bean.setDeviceList(devices);
        TuyaHomeSdk.getDataInstance().put(devices);
        cache = bean;
        return bean;
    }
}
