/*
 * Wired device configuration contract: start with a Context and uuid, optionally adding a
 * password, and end with stopConfig.
 */
package com.tuya.smart.config;

import android.content.Context;

/**
 *  设备配网API
 */
public interface ITuyaWiredConfig {

    void startConfig(Context context, String uuid);

    void startConfig(Context context, String uuid, String pwd);

    void stopConfig();
}
