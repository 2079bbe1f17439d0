/*
 * Reads the phone's Wi-Fi state through the Wi-Fi and connectivity system services. Each method
 * looks its service up again and treats a missing service or missing connection info as off,
 * unconnected or not on 5 GHz.
 */
package com.tuya.speaker.config.utils;

import android.content.Context;
import android.content.Intent;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;
import android.provider.Settings;

import com.qualerix.mobile.lib.entity.bean.wifi.WifiBean;

/**
 * The phone's Wi-Fi: on or off, the network it is connected to and its band.
 */
public class WiFiUtil {

    private static WifiManager wifiManager(Context context) {
        // The service is fetched from the application context so that no activity is held by it.
        return (WifiManager) context.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
    }

    private static WifiInfo connectionInfo(Context context) {
        WifiManager manager = wifiManager(context);
        return manager == null ? null : manager.getConnectionInfo();
    }

    /**
     * The connected network's SSID and BSSID, or null when the phone is on no Wi-Fi network.
     */
    public static WifiBean getWifiInfo(Context context) {
        WifiInfo info = connectionInfo(context);
        // Connection info can exist while no Wi-Fi network is connected, so both conditions are
        // checked.
        if (info == null || !isWifiConnected(context)) {
            return null;
        }
        WifiBean bean = new WifiBean();
        bean.setSsid(getCurrentSSID(context));
        bean.setBssid(info.getBSSID());
        return bean;
    }

    public static void openWifiSetting(Context context) {
        Intent intent = new Intent(Settings.ACTION_WIFI_SETTINGS);
        // Starting an activity from a context that is not an activity needs a new task, or the
        // system refuses the start.
        if (!(context instanceof android.app.Activity)) {
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        }
        context.startActivity(intent);
    }

    public static boolean isWifiDisabled(Context context) {
        WifiManager manager = wifiManager(context);
        // A missing service counts as Wi-Fi being off.
        return manager == null || !manager.isWifiEnabled();
    }

    public static boolean isWifiConnected(Context context) {
        ConnectivityManager manager = (ConnectivityManager) context.getApplicationContext()
                .getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo info = manager == null ? null : manager.getNetworkInfo(ConnectivityManager.TYPE_WIFI);
        return info != null && info.isConnected();
    }

    /**
     * The SSID without its quotes; the system's placeholder when it can't be read.
     */
    public static String getCurrentSSID(Context context) {
        WifiInfo info = connectionInfo(context);
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null) {
            return "";
        }
        // The system wraps readable SSIDs in quotes, so "Home" in quotes becomes Home. The length
        // check keeps a lone quote character from being cut into nothing twice.
        if (ssid.length() > 1 && ssid.startsWith("\"") && ssid.endsWith("\"")) {
            ssid = ssid.substring(1, ssid.length() - 1);
        }
        return ssid;
    }

    public static boolean isWifi5G(Context context) {
        WifiInfo info = connectionInfo(context);
        int frequency = info == null ? 0 : info.getFrequency();
        // The frequency is in MHz and must fall between 4900 and 5900, exclusive. For example,
        // 5180 is true, 2437 is false, and 0 (no info) is false.
        return frequency > 4900 && frequency < 5900;
    }
}
