package com.tuya.smart.utils;

import android.content.Context;
import android.net.Uri;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import java.io.File;

/**
 * File helpers for intents that hand a file to another app.
 */
public class TyCommonUtil {

    /** The file's URI as an intent carries it. */
    public static Uri fromFile(Context context, File file) {
        return Uri.fromFile(file);
    }

    /** The country of the phone's SIM card (ISO code, upper case), or the default without one. */
    public static String getCountryCode(Context context, String defaultCode) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = manager == null ? null : manager.getSimCountryIso();
        return TextUtils.isEmpty(iso) ? defaultCode : iso.toUpperCase(java.util.Locale.ROOT);
    }
}
