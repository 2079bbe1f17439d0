/*
 * Stand-in for the maker SDK's utilities: the device's language, dp to pixels.
 */
package com.tuya.smart.android.common.utils;

import android.content.Context;

import java.util.Locale;

public class TuyaUtil {

    public static String getLang(Context context) {
        return Locale.getDefault().getLanguage();
    }

    public static boolean isZh(Context context) {
        return "zh".equals(getLang(context));
    }

    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
