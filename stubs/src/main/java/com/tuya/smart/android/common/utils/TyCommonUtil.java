/*
 * Stand-in for the maker SDK's common utilities: the phone's time zone as an offset from UTC
 * ("+08:00"), dp to pixels, and whether its language is Chinese.
 */
package com.tuya.smart.android.common.utils;

import android.content.Context;

import java.util.Locale;
import java.util.TimeZone;

public class TyCommonUtil {

    public static String getTimeZone() {
        int minutes = TimeZone.getDefault().getOffset(System.currentTimeMillis()) / 60000;
        return String.format(Locale.ROOT, "%s%02d:%02d", minutes < 0 ? "-" : "+", Math.abs(minutes) / 60, Math.abs(minutes) % 60);
    }

    public static int dip2px(Context context, float dp) {
        return TuyaUtil.dip2px(context, dp);
    }

    public static boolean isZh(Context context) {
        return TuyaUtil.isZh(context);
    }

    /** The app's language as the cloud takes it: the locale's language code. */
    public static String getLang(Context context) {
        return java.util.Locale.getDefault().getLanguage();
    }
}
