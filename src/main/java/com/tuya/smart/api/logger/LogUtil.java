/*
 * Static pass-throughs to android.util.Log, one per level plus an error variant that also logs a
 * throwable's stack trace. Every call forwards the tag and message unchanged, with no filtering of
 * its own.
 */
package com.tuya.smart.api.logger;

import android.util.Log;

public class LogUtil {

    public static void d(String tag, String msg) {
        Log.d(tag, msg);
    }

    public static void i(String tag, String msg) {
        Log.i(tag, msg);
    }

    public static void w(String tag, String msg) {
        Log.w(tag, msg);
    }

    public static void e(String tag, String msg) {
        Log.e(tag, msg);
    }

    public static void e(String tag, String msg, Throwable throwable) {
        Log.e(tag, msg, throwable);
    }

    public static void v(String tag, String msg) {
        Log.v(tag, msg);
    }
}
