/*
 * Stand-in for the maker SDK's phone identity helper: apps can no longer read the IMEI or IMSI,
 * so both are empty.
 */
package com.tuya.smart.android.common.utils;

import android.content.Context;

public class PhoneUtil {

    public static String getImei(Context context) {
        return "";
    }

    public static String getImsi(Context context) {
        return "";
    }
}
