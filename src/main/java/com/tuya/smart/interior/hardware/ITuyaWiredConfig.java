/*
 * Interface to start a configuration for a devId, optionally with an ssid, and to stop it.
 */
package com.tuya.smart.interior.hardware;

import android.content.Context;

public interface ITuyaWiredConfig {
    void startConfig(Context context, final String devId);

    void startConfig(Context context, String ssid, final String devId);

    void stopConfig();
}
