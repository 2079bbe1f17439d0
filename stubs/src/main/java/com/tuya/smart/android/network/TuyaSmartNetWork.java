/*
 * Stand-in for the maker SDK's network layer: the app context that it was started with and the
 * data region that the app talks to (from the URL provider that TuyaSdk.init got, else the locale),
 * and the HTTP client that the app's own transfers share.
 */
package com.tuya.smart.android.network;

import android.content.Context;

import java.util.Arrays;
import java.util.Locale;

public class TuyaSmartNetWork {

    public static Context mAppContext;

    private static okhttp3.OkHttpClient okHttpClient;

    public static synchronized okhttp3.OkHttpClient getOkHttpClient() {
        if (okHttpClient == null) {
            okHttpClient = new okhttp3.OkHttpClient();
        }
        return okHttpClient;
    }

    public static Context getAppContext() {
        return mAppContext;
    }

    /** The app key that the SDK was started with, and the app's version name. */
    public static String mAppId;
    public static String mAppVersion;

    /** The app's distribution channel: none in this build. */
    public static String getTtid() {
        return "";
    }

    private static String region;

    /** The data regions. */
    public enum RegionConfig {AY, AZ, EU}

    public static String getRegion() {
        if (region == null) {
            region = regionOf(Locale.getDefault().getCountry());
        }
        return region;
    }

    public static void setRegion(String newRegion) {
        region = newRegion;
    }

    /** The data region for a phone country code: AY for China (86), EU for Europe's codes, else AZ. */
    public static String getDefaultRegionByPhoneCode(String phoneCode) {
        if ("86".equals(phoneCode)) {
            return "AY";
        }
        int code;
        try {
            code = Integer.parseInt(phoneCode == null ? "" : phoneCode.trim());
        } catch (NumberFormatException e) {
            return "AZ";
        }
        boolean europe = (code >= 30 && code <= 49 && code != 38) || (code >= 350 && code <= 389) || (code >= 420 && code <= 423);
        return europe ? "EU" : "AZ";
    }

    /** AY serves China, EU the European countries, AZ the rest. */
    static String regionOf(String country) {
        if ("CN".equalsIgnoreCase(country)) {
            return "AY";
        }
        if (Arrays.asList("AT", "BE", "BG", "CH", "CY", "CZ", "DE", "DK", "EE", "ES", "FI", "FR", "GB", "GR", "HR",
                "HU", "IE", "IS", "IT", "LT", "LU", "LV", "MT", "NL", "NO", "PL", "PT", "RO", "SE", "SI", "SK").contains(country.toUpperCase(Locale.ROOT))) {
            return "EU";
        }
        return "AZ";
    }
}
