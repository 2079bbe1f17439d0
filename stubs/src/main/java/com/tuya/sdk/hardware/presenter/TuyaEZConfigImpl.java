/*
 * Stand-in for the maker SDK's EZ (broadcast) Wi-Fi set-up; the phone here sends no set-up broadcast.
 */
package com.tuya.sdk.hardware.presenter;

import com.tuya.smart.interior.hardware.ITuyaEZConfig;

public final class TuyaEZConfigImpl implements ITuyaEZConfig {

    private static final TuyaEZConfigImpl INSTANCE = new TuyaEZConfigImpl();

    public static TuyaEZConfigImpl getInstance() {
        return INSTANCE;
    }
}
