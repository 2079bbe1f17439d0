package com.tuya.smart.utils;

import android.content.Context;
import android.net.Uri;
import android.os.Build;
import android.telephony.TelephonyManager;
import android.text.TextUtils;

import androidx.core.content.FileProvider;

import java.io.File;

/**
 * File helpers for intents that hand a file to another app.
 */
public class TyCommonUtil {

    /**
     * The file's URI as an intent carries it: from Android 7 on, a content URI of the app's file
     * provider, as a plain file URI may not leave the app there.
     */
    public static Uri fromFile(Context context, File file) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return FileProvider.getUriForFile(context, context.getPackageName() + ".fileprovider", file);
        }
        return Uri.fromFile(file);
    }

    /** The country of the phone's SIM card (ISO code, upper case), or the default without one. */
    public static String getCountryCode(Context context, String defaultCode) {
        TelephonyManager manager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
        String iso = manager == null ? null : manager.getSimCountryIso();
        return TextUtils.isEmpty(iso) ? defaultCode : iso.toUpperCase(java.util.Locale.ROOT);
    }
}
