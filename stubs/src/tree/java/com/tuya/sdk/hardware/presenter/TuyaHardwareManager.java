/*
 * Stand-in for the maker SDK's local hardware manager: the gateways on the local network are those
 * of the hardware service (TuyaHardwareServiceImpl); the find listeners hear each gateway added.
 * The phone here opens no LAN connection, so a command is answered that no gateway is reachable.
 */
package com.tuya.sdk.hardware.presenter;

import android.content.Context;

import com.tuya.sdk.hardware.model.TuyaHardwareServiceImpl;
import com.tuya.smart.android.hardware.bean.HgwBean;
import com.tuya.smart.interior.hardware.IDevResponseWithoutDpDataListener;
import com.tuya.smart.interior.hardware.IDeviceHardwareConfigListener;
import com.tuya.smart.interior.hardware.IDeviceHardwareFindListener;
import com.tuya.smart.interior.hardware.ILocalDpMessageRespListener;
import com.tuya.smart.interior.hardware.ILocalOnlineStatusListener;
import com.tuya.smart.interior.hardware.ITuyaHardware;
import com.tuya.smart.interior.hardware.TuyaLocalControlBean;
import com.tuya.smart.interior.hardware.TuyaLocalNormalControlBean;
import com.tuya.smart.sdk.api.IResultCallback;

import java.util.List;
import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import java.util.concurrent.CopyOnWriteArrayList;

public final class TuyaHardwareManager implements ITuyaHardware {

    private static final TuyaHardwareManager INSTANCE = new TuyaHardwareManager();

    private final TuyaHardwareServiceImpl service = new TuyaHardwareServiceImpl();
    private final List<IDeviceHardwareConfigListener> configListeners = new CopyOnWriteArrayList<>();
    private final List<IDeviceHardwareFindListener> findListeners = new CopyOnWriteArrayList<>();
    private final Map<String, HgwBean> devGateways = new ConcurrentHashMap<>();
    /**
     * The dp-message, no-dp-data and online-status listeners are only stored, and the config
     * listeners are only kept in a list. Nothing in this stub ever calls them, whereas the SDK's
     * hardware manager reports local gateway messages and status through them.
     */
    private ILocalDpMessageRespListener dpMessageListener;
    private IDevResponseWithoutDpDataListener withoutDpDataListener;
    private ILocalOnlineStatusListener onlineStatusListener;

    public static TuyaHardwareManager getInstance() {
        return INSTANCE;
    }

    @Override
    public void registerDevConfigListener(IDeviceHardwareConfigListener listener) {
        configListeners.add(listener);
    }

    @Override
    public void unRegisterDevConfigListener(IDeviceHardwareConfigListener listener) {
        configListeners.remove(listener);
    }

    @Override
    public void registerDevFindListener(IDeviceHardwareFindListener listener) {
        findListeners.add(listener);
    }

    @Override
    public void unRegisterDevFindListener(IDeviceHardwareFindListener listener) {
        findListeners.remove(listener);
    }

    @Override
    public void setDevDpMessageListener(ILocalDpMessageRespListener listener) {
        dpMessageListener = listener;
    }

    @Override
    public void setDevResponseWithoutDpDataListener(IDevResponseWithoutDpDataListener listener) {
        withoutDpDataListener = listener;
    }

    @Override
    public void setDevLocalOnlineStatusListener(ILocalOnlineStatusListener listener) {
        onlineStatusListener = listener;
    }

    private static void unreachable(IResultCallback callback) {
        if (callback != null) {
            callback.onError("LAN_UNREACHABLE", "No gateway is reachable on the local network");
        }
    }

    @Override
    public void control(String devId, int command, byte[] stream, IResultCallback callback) {
        // The device id, command and payload are ignored, so nothing is sent. If the callback is
        // null, the caller hears nothing at all.
        unreachable(callback);
    }

    @Override
    public void normalControl(TuyaLocalNormalControlBean controlBean, IResultCallback callback) {
        unreachable(callback);
    }

    @Override
    public void control(TuyaLocalControlBean controlBean, IResultCallback callback) {
        unreachable(callback);
    }

    @Override
    public void addHgw(HgwBean hgwBean) {
        service.addHgw(hgwBean);
        List<HgwBean> found = service.queryDev();
        for (IDeviceHardwareFindListener listener : findListeners) {
            listener.onFind(found);
        }
    }

    @Override
    public void deleteDev(String devId) {
        service.deleteDev(devId);
    }

    @Override
    public HgwBean getDevId(String gwId) {
        return service.getDevId(gwId);
    }

    @Override
    public void putHgwBean(String devId, HgwBean hgwBean) {
        devGateways.put(devId, hgwBean);
    }

    @Override
    public void removeHgwBean(String devId) {
        devGateways.remove(devId);
    }

    @Override
    public List<HgwBean> queryDev() {
        return service.queryDev();
    }

    @Override
    public void startService(Context context) {
        service.startService(context);
    }

    @Override
    public void stopService(Context context) {
        service.stopService(context);
    }
}
