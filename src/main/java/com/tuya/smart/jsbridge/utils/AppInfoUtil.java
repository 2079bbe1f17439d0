/*
 * Collects device, app and user details for pages in the web container. genAppInfo fills a
 * fastjson JSONObject from static network-SDK fields, Build values, the current user and, when a
 * context is given, system services. getExtraInfo needs no context and returns a smaller string
 * map. The two methods use different key names for similar values: appVersion/appVer and
 * osSystem/sysVer. The platform key also differs: it holds the device model in one and the literal
 * "Android" in the other.
 */
package com.tuya.smart.jsbridge.utils;

import android.content.Context;
import android.os.BatteryManager;
import android.os.Build;
import android.telephony.TelephonyManager;

import androidx.annotation.NonNull;

import com.alibaba.fastjson.JSONObject;
import com.tuya.smart.android.base.TuyaSmartSdk;
import com.tuya.smart.android.common.utils.TuyaUtil;
import com.tuya.smart.android.network.TuyaSmartNetWork;
import com.tuya.smart.android.user.bean.User;
import com.tuya.smart.home.sdk.TuyaHomeSdk;
import com.tuya.smart.jsbridge.runtime.HybridContext;

import java.util.HashMap;
import java.util.Map;

public class AppInfoUtil {

    /**
     * A null context is accepted and only drops the battery and SIM entries. A null user only
     * drops "service" and "phoneCode", so the object itself is never null.
     */
    @NonNull
    public static JSONObject genAppInfo(HybridContext context) {
        JSONObject appInfo = new JSONObject();
        // The user is read once and reused by both user-dependent blocks further down.
        User user = TuyaHomeSdk.getUserInstance().getUser();
        appInfo.put("appVersion", TuyaSmartNetWork.mAppVersion);
        appInfo.put("os", "Android");
        appInfo.put("osSystem", Build.VERSION.RELEASE);
        appInfo.put("platform", Build.MODEL);
        appInfo.put("lat", TuyaSmartSdk.getLatitude());
        appInfo.put("lon", TuyaSmartSdk.getLongitude());
        appInfo.put("lang", TuyaUtil.getLang(TuyaSmartNetWork.mAppContext));
        // BatteryManager.getIntProperty exists only from API 21, which is why the battery entry
        // also needs LOLLIPOP.
        if (context != null && Build.VERSION.SDK_INT >= Build.VERSION_CODES.LOLLIPOP) {
            BatteryManager batteryManager = (BatteryManager) context.getSystemService(Context.BATTERY_SERVICE);
            if (batteryManager != null) {
                // BATTERY_PROPERTY_CURRENT_NOW is the instantaneous battery current in
                // microamperes. Prefixing it with an empty string stores it as text rather than a
                // number.
                appInfo.put("ele", "" + batteryManager.getIntProperty(BatteryManager.BATTERY_PROPERTY_CURRENT_NOW));
            }
        }
        appInfo.put("ttid", TuyaSmartNetWork.getTtid());
        if (user != null) {
            appInfo.put("service", user.getRegFrom());
        }
        if (context != null) {
            TelephonyManager telManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            if (telManager != null) {
                // getSimOperator gives the SIM's MCC+MNC digits, or an empty string when there is
                // no SIM. It is stored under "countryCode" as is.
                appInfo.put("countryCode", telManager.getSimOperator());
            }
        }
        if (user != null) {
            appInfo.put("phoneCode", user.getPhoneCode());
        }
        appInfo.put("clientId", TuyaSmartNetWork.mAppId);
        return appInfo;
    }

    /**
     * Every value is a String here, so the map can be passed directly as string parameters or
     * headers.
     */
    public static Map<String, String> getExtraInfo() {
        HashMap<String, String> extraInfo = new HashMap<>();
        extraInfo.put("clientId", TuyaSmartNetWork.mAppId);
        extraInfo.put("ttid", TuyaSmartNetWork.getTtid());
        extraInfo.put("appVer", TuyaSmartNetWork.mAppVersion);
        extraInfo.put("platform", "Android");
        extraInfo.put("sysVer", Build.VERSION.RELEASE);
        return extraInfo;
    }


}
