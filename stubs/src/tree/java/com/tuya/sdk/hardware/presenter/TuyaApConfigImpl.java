/*
 * Stand-in for the maker SDK's access-point Wi-Fi set-up: it hands the network to the gateway
 * through the set-up manager (TuyaHardwareConfigManager.configAp), which the hardware manager
 * answers over the local network.
 */
package com.tuya.sdk.hardware.presenter;

import android.content.Context;

import com.tuya.sdk.config.presenter.TuyaHardwareConfigManager;
import com.tuya.smart.interior.hardware.ITuyaAPConfig;

public final class TuyaApConfigImpl implements ITuyaAPConfig {

    private static final TuyaApConfigImpl INSTANCE = new TuyaApConfigImpl();

    public static TuyaApConfigImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void startConfig(Context ctx, String ssid, String password, String devId) {
        startConfig(ssid, password, devId);
    }

    @Override
    public void startConfig(String ssid, String password, String devId) {
        TuyaHardwareConfigManager.configAp(devId, ssid, password, null);
    }

    @Override
    public void stopConfig() {
    }

    @Override
    public void ackUpdate(String devId) {
    }
}
