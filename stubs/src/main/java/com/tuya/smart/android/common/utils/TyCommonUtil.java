/*
 * Stand-in for the maker SDK's common utilities: whether the device's language is Chinese.
 */
package com.tuya.smart.android.common.utils;

import android.content.Context;

public class TyCommonUtil {

    public static boolean isZh(Context context) {
        return TuyaUtil.isZh(context);
    }

    /** The app's language as the cloud takes it: the locale's language code. */
    public static String getLang(Context context) {
        return java.util.Locale.getDefault().getLanguage();
    }
}
