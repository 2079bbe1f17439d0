/*
 * Static logging helpers that sit in front of android.util.Log and build each Android tag by
 * putting "scan:" before the caller's tag.
 */
package com.tuya.smart.blescan.utils;

import android.util.Log;

public class ScanLog {
    /**
     * Goes before every caller tag, so the tag "Ble" is logged as "scan:Ble".
     */
    private static final String TAG = "scan:";
    /**
     * Compile-time switch checked by d, i and both e overloads; when false, those methods skip the
     * Log call.
     */
    private static final boolean openLog = true;

    public static void d(String tag, String msg) {
        if (openLog) {
            Log.d(TAG + tag, msg);
        }
    }

    public static void w(String tag, String msg) {

    }

    public static void i(String tag, String msg) {
        if (openLog) {
            Log.i(TAG + tag, msg);
        }
    }

    public static void e(String tag, String msg) {
        if (openLog) {
            Log.e(TAG + tag, msg);
        }
    }

    public static void e(String tag, String msg, Throwable e) {
        if (openLog) {
            Log.e(TAG + tag, msg, e);
        }
    }
}
