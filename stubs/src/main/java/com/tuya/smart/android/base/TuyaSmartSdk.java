/*
 * Stand-in for the maker SDK's base entry: the app it was started with and its event bus.
 */
package com.tuya.smart.android.base;

import android.app.Application;

import com.tuya.smart.sdk.TuyaSdk;

public class TuyaSmartSdk {

    private static final TuyaEventBus eventBus = new TuyaEventBus();

    public static Application getApplication() {
        return TuyaSdk.getApplication();
    }

    public static TuyaEventBus getEventBus() {
        return eventBus;
    }

    /** Where the phone is: this stand-in has no location, so 0. */
    public static double getLatitude() {
        return 0;
    }

    public static double getLongitude() {
        return 0;
    }
}
