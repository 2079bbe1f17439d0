/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): its Bluetooth
 * set-up ("binder"). A scan finds the vendor cloud stand-in's speakers that are in set-up mode and
 * whose Bluetooth name starts with the filter; the app connects to one by name and writes the
 * Wi-Fi to it, with the SDK's session, so that the speaker joins the network and registers with
 * the signed-in account a few seconds later. Bluetooth on or off is the phone's adapter state.
 */
package com.qualerix.mobile.sdk;

import android.bluetooth.BluetoothAdapter;
import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.text.TextUtils;

import com.qualerix.mobile.binder.lib.bluetooth.callBack.IBTConnectCallBack;
import com.qualerix.mobile.binder.lib.bluetooth.callBack.IBTScanCallBack;
import com.qualerix.mobile.binder.lib.bluetooth.callBack.IBTStateChangeListener;
import com.qualerix.mobile.binder.lib.bluetooth.callBack.IBinderCallBack;
import com.qualerix.mobile.binder.lib.bluetooth.exception.BleException;
import com.qualerix.mobile.cloud.CloudSpeaker;
import com.qualerix.mobile.cloud.QualerixCloud;
import com.qualerix.mobile.lib.entity.bean.bluetooth.BTDeviceBean;
import com.qualerix.mobile.lib.entity.bean.bluetooth.DeviceBinderData;

import java.util.LinkedHashMap;
import java.util.Map;

public class SDKBinderManager {

    /** How often a running scan looks again, and how long it runs at most. */
    private static final long SCAN_STEP_MILLIS = 1000;
    private static final int SCAN_STEPS = 30;
    private static final long CONNECT_MILLIS = 500;

    private final Map<String, BTDeviceBean> found = new LinkedHashMap<>();
    private int scanRun;
    private BTDeviceBean connected;

    SDKBinderManager() {
    }

    public boolean getBTStatus() {
        BluetoothAdapter adapter = BluetoothAdapter.getDefaultAdapter();
        return adapter != null && adapter.isEnabled();
    }

    public void registerBTStateChangeListener(IBTStateChangeListener listener) {
        Context context = QualerixMobileSDK.application;
        if (context == null) {
            return;
        }
        context.registerReceiver(new BroadcastReceiver() {
            @Override
            public void onReceive(Context c, Intent intent) {
                int state = intent.getIntExtra(BluetoothAdapter.EXTRA_STATE, BluetoothAdapter.ERROR);
                if (state == BluetoothAdapter.STATE_ON || state == BluetoothAdapter.STATE_OFF) {
                    listener.onBTStateChange(state == BluetoothAdapter.STATE_ON);
                }
            }
        }, new IntentFilter(BluetoothAdapter.ACTION_STATE_CHANGED));
    }

    /** Reports each new speaker in set-up mode whose name starts with nameFilter, until stopped or timed out. */
    public synchronized void startBTScan(String nameFilter, IBTScanCallBack callback) {
        int run = ++scanRun;
        scanStep(run, 0, nameFilter, callback);
    }

    private void scanStep(int run, int step, String nameFilter, IBTScanCallBack callback) {
        QualerixCloud.get().post(() -> {
            synchronized (SDKBinderManager.this) {
                if (run != scanRun || !getBTStatus()) {
                    return;
                }
                for (CloudSpeaker speaker : QualerixCloud.get().advertising()) {
                    if ((nameFilter == null || speaker.bleName.startsWith(nameFilter)) && !found.containsKey(speaker.bleName)) {
                        BTDeviceBean bean = new BTDeviceBean(speaker.mac, speaker.bleName);
                        found.put(speaker.bleName, bean);
                        callback.onNewDevicesFound(bean);
                    }
                }
                if (step + 1 < SCAN_STEPS) {
                    scanStep(run, step + 1, nameFilter, callback);
                }
            }
        }, step == 0 ? CONNECT_MILLIS : SCAN_STEP_MILLIS);
    }

    public synchronized void stopBTScanAndClearList() {
        scanRun++;
        found.clear();
    }

    /** Connects to the speaker in set-up mode that advertises this name. */
    public void connectBT(String name, IBTConnectCallBack callback) {
        QualerixCloud.get().post(() -> {
            CloudSpeaker speaker = name == null ? null : QualerixCloud.get().byBleName(name);
            BTDeviceBean bean = speaker == null ? new BTDeviceBean("", name) : new BTDeviceBean(speaker.mac, speaker.bleName);
            if (!getBTStatus()) {
                callback.onConnectFailed(bean, new BleException(BleException.BLUETOOTH_OFF, "Bluetooth is off"));
            } else if (speaker == null || !QualerixCloud.get().advertising().contains(speaker)) {
                callback.onConnectFailed(bean, new BleException(BleException.NOT_FOUND, "No speaker in set-up mode is named " + name));
            } else {
                synchronized (SDKBinderManager.this) {
                    connected = bean;
                }
                callback.onConnectSucceed(bean);
            }
        }, CONNECT_MILLIS);
    }

    /** Writes the Wi-Fi and the session to the connected speaker, which then joins the network. */
    public void sendBTBinderData(DeviceBinderData data, IBinderCallBack callback) {
        QualerixCloud.get().post(() -> {
            BTDeviceBean bean;
            synchronized (SDKBinderManager.this) {
                bean = connected;
            }
            CloudSpeaker speaker = bean == null ? null : QualerixCloud.get().byBleName(bean.getName());
            String token = QualerixMobileSDK.account.getToken();
            if (speaker == null) {
                callback.onSendFailed(bean, new BleException(BleException.NOT_CONNECTED, "No speaker is connected"));
            } else if (data == null || TextUtils.isEmpty(data.getWifiSsid())) {
                callback.onSendFailed(bean, new BleException(BleException.BAD_DATA, "The Wi-Fi name is empty"));
            } else if (QualerixCloud.get().accountOf(token) == null) {
                callback.onSendFailed(bean, new BleException(BleException.BAD_DATA, "Not signed in"));
            } else {
                callback.onSendSucceed(bean);
                speaker.joinWifi(data.getWifiSsid(), token);
            }
        }, CONNECT_MILLIS);
    }

    public synchronized void releaseBT() {
        connected = null;
    }
}
