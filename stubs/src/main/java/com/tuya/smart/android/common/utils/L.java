/*
 * Stand-in for the maker SDK's logger: writes to the Android log.
 */
package com.tuya.smart.android.common.utils;

import android.util.Log;

public class L {

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }
}
