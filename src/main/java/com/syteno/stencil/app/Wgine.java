package com.syteno.stencil.app;

import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.speaker.debug.ApiConfig;

/**
 * The app's cloud environment: the data region that its calls go to.
 */
public class Wgine {

    /** The app's client id, the key that TuyaSdk.init took. */
    public static String appId = TuyaSmartNetWork.mAppId;

    /** The app's version name and distribution channel, as the SDK was started with them. */
    public static String appVersion = TuyaSmartNetWork.mAppVersion;
    public static String appTtid = TuyaSmartNetWork.getTtid();

    /** The app's calls go to the online environment. */
    public static ApiConfig.EnvConfig getEnv() {
        return ApiConfig.EnvConfig.ONLINE;
    }

    /** Sends the app's cloud calls to the region of that name (TuyaSmartNetWork.RegionConfig). */
    public static void switchServer(String region) {
        TuyaSmartNetWork.setRegion(region);
    }
}
