package com.syteno.stencil.utils;

import android.content.Context;
import android.util.Log;

/**
 * Error reports and events for the app's analytics; with no analytics service in the app they go to
 * the log.
 */
public class UmengHelper {

    private static final String TAG = "UmengHelper";

    public static void error(Context context, String error) {
        Log.e(TAG, String.valueOf(error));
    }

    public static void event(Context context, String event) {
        Log.i(TAG, String.valueOf(event));
    }

    public static void error(Context context, Throwable error) {
        Log.e(TAG, "error", error);
    }
}
