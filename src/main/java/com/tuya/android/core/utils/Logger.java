/*
 * Forwards one-string messages to android.util.Log under one fixed tag. The shared static flag
 * starts on, and after isLoggable(false) every call is dropped until the flag is set again.
 */
package com.tuya.android.core.utils;

import android.util.Log;

/**
 * The app's one-argument log helper; isLoggable(false) silences it.
 */
public class Logger {

    private static final String TAG = "Logger";

    private static boolean loggable = true;

    public static void isLoggable(boolean isLoggable) {
        loggable = isLoggable;
    }

    public static void d(String msg) {
        if (loggable) {
            // String.valueOf logs a null message as the text null.
            Log.d(TAG, String.valueOf(msg));
        }
    }

    public static void i(String msg) {
        if (loggable) {
            Log.i(TAG, String.valueOf(msg));
        }
    }

    public static void e(String msg) {
        if (loggable) {
            Log.e(TAG, String.valueOf(msg));
        }
    }
}
