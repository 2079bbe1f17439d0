package com.tuya.smart.utils;

import android.content.Context;
import android.net.Uri;

import java.io.File;

/**
 * File helpers for intents that hand a file to another app.
 */
public class TyCommonUtil {

    /** The file's URI as an intent carries it. */
    public static Uri fromFile(Context context, File file) {
        return Uri.fromFile(file);
    }
}
