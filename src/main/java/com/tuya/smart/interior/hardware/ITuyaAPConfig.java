/*
 * Interface to start a configuration with ssid, password and devId, optionally with a Context,
 * stop it, and acknowledge a device id.
 */
package com.tuya.smart.interior.hardware;

import android.content.Context;

public interface ITuyaAPConfig {
    void startConfig(Context ctx, String ssid, String password, final String devId);

    void startConfig(String ssid, String password, final String devId);

    void stopConfig();
    void ackUpdate(final String devId);
}
