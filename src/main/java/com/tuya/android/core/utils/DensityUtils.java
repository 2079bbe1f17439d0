package com.tuya.android.core.utils;

import android.content.Context;

/**
 * Sizes of the display.
 */
public final class DensityUtils {

    private DensityUtils() {
    }

    /** The display's width in pixels. */
    public static int getDisplayWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    /** dp to whole pixels on this display. */
    public static int dip2px(Context context, float dp) {
        return (int) (dp * context.getResources().getDisplayMetrics().density + 0.5f);
    }
}
