/*
 * Stand-in for the maker's mesh SDK log helper: android.util.Log by level.
 */
package com.tuya.sdk.tuyamesh.utils;

import android.util.Log;

public class L {

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }
}
