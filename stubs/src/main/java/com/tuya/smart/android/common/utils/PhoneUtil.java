/*
 * Stand-in for the maker SDK's phone identity helper: apps can no longer read the IMEI or IMSI,
 * so both are empty; the device id is the system's id of the app on this phone (ANDROID_ID).
 */
package com.tuya.smart.android.common.utils;

import android.content.Context;

public class PhoneUtil {

    public static String getImei(Context context) {
        return "";
    }

    public static String getDeviceID(Context context) {
        return android.provider.Settings.Secure.getString(context.getContentResolver(), android.provider.Settings.Secure.ANDROID_ID);
    }

    public static String getImsi(Context context) {
        return "";
    }
}
