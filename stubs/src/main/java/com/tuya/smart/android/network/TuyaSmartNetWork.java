/*
 * Stand-in for the maker SDK's network layer: the app context that it was started with and the
 * data region that the app talks to (from the URL provider that TuyaSdk.init got, else the locale).
 */
package com.tuya.smart.android.network;

import android.content.Context;

import java.util.Arrays;
import java.util.Locale;

public class TuyaSmartNetWork {

    public static Context mAppContext;

    private static String region;

    public static String getRegion() {
        if (region == null) {
            region = regionOf(Locale.getDefault().getCountry());
        }
        return region;
    }

    public static void setRegion(String newRegion) {
        region = newRegion;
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
