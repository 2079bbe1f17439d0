/*
 * Stand-in for the maker SDK's log helper: android.util.Log by level.
 */
package com.tuya.smart.android.common.utils;

import android.util.Log;

public class L {

    public static void d(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void e(String tag, String msg) {
        Log.e(tag, String.valueOf(msg));
    }

    public static void i(String tag, String msg) {
        Log.i(tag, String.valueOf(msg));
    }

    public static void v(String tag, String msg) {
        Log.v(tag, String.valueOf(msg));
    }

    public static void w(String tag, String msg) {
        Log.w(tag, String.valueOf(msg));
    }

    /** A line the SDK also keeps in its local log file; here, the debug log. */
    public static void logInLocal(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }

    public static void mqtt(String tag, String msg) {
        Log.d(tag, String.valueOf(msg));
    }
}
