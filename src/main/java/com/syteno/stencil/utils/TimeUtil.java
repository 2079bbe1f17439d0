package com.syteno.stencil.utils;

import android.content.Context;
import android.text.format.DateFormat;

/**
 * The phone's time display settings.
 */
public class TimeUtil {

    /** Whether the phone shows the time in 24-hour form. */
    public static boolean is24Hour(Context context) {
        return DateFormat.is24HourFormat(context);
    }
}
