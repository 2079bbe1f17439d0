/*
 * Writes debug lines, and errors with their throwable's stack trace, to Android's log under one
 * shared tag.
 */
package com.tuya.android.mist.util;

import android.util.Log;

/**
 * The template engine's log.
 */
public class KbdLog {

    private static final String TAG = "Mist";

    public static void d(String msg) {
        Log.d(TAG, msg);
    }

    public static void e(String msg, Throwable e) {
        Log.e(TAG, msg, e);
    }
}
