/*
 * Stand-in for a third party's web-app stub library (not served): the name of the Wi-Fi network
 * that the phone is on, read from the context given, else from the application context that the
 * vendor SDK that bundles it holds.
 */
package com.ilifesmart.ha.webapp.scorpio;

import android.content.Context;
import android.net.wifi.WifiInfo;
import android.net.wifi.WifiManager;

import com.qualerix.mobile.lib.BaseLibrary;

import org.json.JSONObject;

public class LSNStub {

    public interface Callback {
        /** The network's name without quotes, or null when the phone is on no Wi-Fi network. */
        void onResult(String ssid);
    }

    public static void getSSID(Context context, JSONObject lsnobj, Callback callback) {
        Context c = context != null ? context : BaseLibrary.getInstance().getContext();
        WifiManager wifi = c == null ? null : (WifiManager) c.getApplicationContext().getSystemService(Context.WIFI_SERVICE);
        WifiInfo info = wifi == null ? null : wifi.getConnectionInfo();
        String ssid = info == null ? null : info.getSSID();
        if (ssid == null || WifiManager.UNKNOWN_SSID.equals(ssid)) {
            callback.onResult(null);
        } else {
            callback.onResult(ssid.startsWith("\"") && ssid.endsWith("\"") ? ssid.substring(1, ssid.length() - 1) : ssid);
        }
    }
}
