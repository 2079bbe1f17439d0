/*
 * Stand-in for the maker SDK's common Wi-Fi helper: the connected network's name (read as the
 * device helper of this stand-in reads it) and whether Wi-Fi is on.
 */
package com.tuya.smart.android.common.utils;

import android.content.Context;
import android.net.wifi.WifiManager;

public class WiFiUtil {

    public static String getCurrentSSID(Context context) {
        return com.tuya.smart.android.device.utils.WiFiUtil.getCurrentSSID(context);
    }

    public static boolean isWifiOpen(WifiManager manager) {
        return manager != null && manager.isWifiEnabled();
    }
}
