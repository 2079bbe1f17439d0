/*
 * Stand-in for the maker SDK's wired-gateway set-up; the phone here reaches no wired gateway.
 */
package com.tuya.sdk.hardware.presenter;

import android.content.Context;

import com.tuya.smart.interior.hardware.ITuyaWiredConfig;

public final class TuyaWiredConfigImpl implements ITuyaWiredConfig {

    private static final TuyaWiredConfigImpl INSTANCE = new TuyaWiredConfigImpl();

    public static TuyaWiredConfigImpl getInstance() {
        return INSTANCE;
    }

    @Override
    public void startConfig(Context context, String devId) {
    }

    @Override
    public void startConfig(Context context, String ssid, String devId) {
    }

    @Override
    public void stopConfig() {
    }
}
