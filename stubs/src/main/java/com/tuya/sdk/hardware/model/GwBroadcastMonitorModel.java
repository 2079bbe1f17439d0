/*
 * Stand-in for the maker SDK's LAN broadcast monitor: who listens for gateways found and set-up
 * results. The phone here hears no LAN broadcast.
 */
package com.tuya.sdk.hardware.model;

import android.content.Context;

import com.tuya.sdk.hardware.api.IDevConfigResultListener;
import com.tuya.sdk.hardware.api.IDevFindListener;

import java.util.List;
import java.util.concurrent.CopyOnWriteArrayList;

class GwBroadcastMonitorModel {

    private final List<IDevFindListener> findListeners = new CopyOnWriteArrayList<>();
    private final List<IDevConfigResultListener> configListeners = new CopyOnWriteArrayList<>();

    void startMonitor(Context context) {
    }

    void stopService(Context context) {
    }

    void registerDevFindListener(IDevFindListener listener) {
        findListeners.add(listener);
    }

    void unRegisterDevFindListener(IDevFindListener listener) {
        findListeners.remove(listener);
    }

    void registerDevConfigListener(IDevConfigResultListener listener) {
        configListeners.add(listener);
    }

    void unRegisterDevConfigListener(IDevConfigResultListener listener) {
        configListeners.remove(listener);
    }
}
