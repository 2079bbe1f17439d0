package com.tuya.smart.config;

import android.content.Context;

/**
 *  设备配网API
 */
public interface ITuyaAPConfig {

    /**
     * 启动设备配网
     * @param ssid wifi账号
     * @param pwd wifi密码
     * @param token ap设备token
     */
    @Deprecated
    void startConfig(String ssid, String pwd, String token);

    /**
     * Context-taking replacement for the deprecated three-argument startConfig.
     */
    void startConfig(Context context, String ssid, String pwd, String token);

    /**
     * wifi ap设备，下发完配对信息后需要主动发送确认更新的信号
     * @param uuid wifi设备的userid
     */
    void ackUpdate(String uuid);

    /**
     * 停止配网
     */
    void stopConfig();
}
