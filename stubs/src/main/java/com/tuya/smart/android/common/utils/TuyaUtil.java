/*
 * Stand-in for the maker SDK's utilities: the device's language, dp to pixels, comparing dotted
 * version numbers.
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

    /** Compares dotted versions ("1.0.2") part by part as numbers; a missing part counts as 0. */
    public static int compareVersion(String a, String b) {
        String[] x = a == null ? new String[0] : a.split("\\.");
        String[] y = b == null ? new String[0] : b.split("\\.");
        for (int i = 0; i < Math.max(x.length, y.length); i++) {
            int d = Integer.compare(i < x.length ? parse(x[i]) : 0, i < y.length ? parse(y[i]) : 0);
            if (d != 0) {
                return d;
            }
        }
        return 0;
    }

    private static int parse(String part) {
        try {
            return Integer.parseInt(part.trim());
        } catch (NumberFormatException e) {
            return 0;
        }
    }
}
