/*
 * Stand-in for the maker SDK's network layer: the app context that it was started with.
 */
package com.tuya.smart.android.network;

import android.content.Context;

public class TuyaSmartNetWork {

    public static Context mAppContext;
}
