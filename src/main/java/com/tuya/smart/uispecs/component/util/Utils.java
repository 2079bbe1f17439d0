/*
 * Reads the screen size in pixels and turns dp into pixels, all from the display metrics of the
 * context's resources.
 */
package com.tuya.smart.uispecs.component.util;

import android.content.Context;
import android.util.DisplayMetrics;

/**
 * Screen size and dp conversion for the uispecs widgets.
 */
public class Utils {

    public static int getScreenDispalyWidth(Context context) {
        return context.getResources().getDisplayMetrics().widthPixels;
    }

    public static int getScreenDispalyHeight(Context context) {
        return context.getResources().getDisplayMetrics().heightPixels;
    }

    /**
     * Rounds to the nearest pixel: 3 dp at density 2.75 is 8.25 and comes back as 8, where dip2px
     * returns 8.25 unrounded.
     */
    public static int convertDpToPixel(Context context, float dp) {
        DisplayMetrics metrics = context.getResources().getDisplayMetrics();
        return Math.round(dp * metrics.density);
    }

    public static float dip2px(Context context, float dp) {
        return dp * context.getResources().getDisplayMetrics().density;
    }
}
