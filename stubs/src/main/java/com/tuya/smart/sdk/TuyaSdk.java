/*
 * Stand-in for the maker SDK's entry point: started with the app, its key and its cloud address
 * provider, whose region the cloud client then uses.
 */
package com.tuya.smart.sdk;

import android.app.Application;

import com.tuya.smart.android.base.provider.ApiUrlProvider;
import com.tuya.smart.android.network.TuyaSmartNetWork;

public class TuyaSdk {

    private static Application application;
    private static String appKey;
    private static ApiUrlProvider urlProvider;
    private static boolean debugMode;
    private static String appRnVersion;

    public static void init(Application app, String key, String secret, String deviceType, String rnVersion, ApiUrlProvider provider) {
        application = app;
        appKey = key;
        urlProvider = provider;
        appRnVersion = rnVersion;
        TuyaSmartNetWork.mAppContext = app;
        TuyaSmartNetWork.mAppId = key;
        try {
            TuyaSmartNetWork.mAppVersion = app.getPackageManager().getPackageInfo(app.getPackageName(), 0).versionName;
        } catch (android.content.pm.PackageManager.NameNotFoundException e) {
            TuyaSmartNetWork.mAppVersion = "";
        }
        if (provider != null) {
            TuyaSmartNetWork.setRegion(provider.getRegion());
        }
    }

    public static Application getApplication() {
        return application;
    }

    public static com.tuya.smart.android.base.TuyaEventBus getEventBus() {
        return com.tuya.smart.android.base.TuyaSmartSdk.getEventBus();
    }

    /** The React Native base version that the app gave at init. */
    public static String getAppRnVersion() {
        return appRnVersion;
    }

    public static String getAppKey() {
        return appKey;
    }

    public static ApiUrlProvider getUrlProvider() {
        return urlProvider;
    }

    public static void setDebugMode(boolean debug) {
        debugMode = debug;
    }

    public static boolean isDebugMode() {
        return debugMode;
    }

    /** A foreign account: the signed-in user's data region, else the app's, is not China's (AY). */
    public static boolean isForeginAccount() {
        com.tuya.smart.android.user.bean.User user = com.tuya.smart.home.sdk.TuyaHomeSdk.getUserInstance().getUser();
        String region = user != null && user.getDomain() != null ? user.getDomain().getRegionCode() : TuyaSmartNetWork.getRegion();
        return !"AY".equals(region);
    }
}
