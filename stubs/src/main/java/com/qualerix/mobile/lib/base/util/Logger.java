/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): its log helper,
 * onto Android's log under one tag.
 */
package com.qualerix.mobile.lib.base.util;

import android.util.Log;

public class Logger {

    private static final String TAG = "Qualerix";

    public static void v(String msg) {
        Log.v(TAG, msg);
    }

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void d(String msg, String more) {
        Log.d(TAG, msg + more);
    }

    public static void w(String msg) {
        Log.w(TAG, msg);
    }
}
