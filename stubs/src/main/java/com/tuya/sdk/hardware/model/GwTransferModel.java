/*
 * Stand-in for the maker SDK's LAN transfer model: the table of gateways on the local network and
 * who listens to the transfer service. The phone here opens no LAN connection, so a command reaches
 * no gateway.
 */
package com.tuya.sdk.hardware.model;

import android.content.Context;

import com.tuya.sdk.hardware.api.IDevResponseListener;
import com.tuya.sdk.hardware.api.IServiceStatusListener;
import com.tuya.sdk.hardware.api.ITransferResultCallback;
import com.tuya.smart.android.hardware.bean.HgwBean;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

class GwTransferModel {

    private final Map<String, HgwBean> gateways = new ConcurrentHashMap<>();
    private final List<IServiceStatusListener> statusListeners = new CopyOnWriteArrayList<>();
    private final List<IDevResponseListener> responseListeners = new CopyOnWriteArrayList<>();

    void startService(Context context) {
    }

    void stopService(Context context) {
        gateways.clear();
    }

    void control(String devId, int version, byte[] dps, ITransferResultCallback callback) {
    }

    void deleteDev(String devId) {
        gateways.remove(devId);
    }

    HgwBean getDevId(String gwId) {
        return gwId == null ? null : gateways.get(gwId);
    }

    List<HgwBean> queryDev() {
        return new ArrayList<>(gateways.values());
    }

    void addGw(HgwBean bean) {
        gateways.put(bean.getGwId(), bean);
    }

    void registerTCPServiceStatusListener(IServiceStatusListener listener) {
        statusListeners.add(listener);
    }

    void unRegisterTCPServiceStatusListener(IServiceStatusListener listener) {
        statusListeners.remove(listener);
    }

    void registerDevResponseListener(IDevResponseListener listener) {
        responseListeners.add(listener);
    }

    void unRegisterDevResponseListener(IDevResponseListener listener) {
        responseListeners.remove(listener);
    }
}
