/*
 * Converts a time zone id into an "hh:mm" offset string. The raw offset and the zone's DST amount
 * are added together, and the sum in milliseconds is formatted as hours and minutes.
 */
package com.tuya.smart.utils;

import android.icu.util.TimeZone;
import android.os.Build;

import java.util.Locale;
import java.util.SimpleTimeZone;

public class TimeZoneUtils {
    public static String getTimezoneGCMById(String timezoneId) {
        int rawOffset;
        // android.icu.util.TimeZone exists only from API 24, so older devices use
        // java.util.TimeZone. Either way the DST savings amount is added whether or not DST is in
        // force at the moment.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            TimeZone timeZone = TimeZone.getTimeZone(timezoneId);
            rawOffset = timeZone.getRawOffset() + timeZone.getDSTSavings();
        } else {
            java.util.TimeZone timeZone = SimpleTimeZone.getTimeZone(timezoneId);
            rawOffset = timeZone.getRawOffset() + timeZone.getDSTSavings();
        }
        return getTimeZoneByRawOffset(rawOffset);
    }

    private static String getTimeZoneByRawOffset(int rawOffset) {
        int rawOffsetHours;
        int rawOffsetMinutes;
        String prefixSymbol = rawOffset >= 0 ? "+" : "";
        // Integer division truncates, and the minutes are the absolute remainder. For example,
        // 19,800,000 ms gives 5 hours and 30 minutes, which formats as "+05:30". Negative offsets
        // get no "+" and take their sign only from the formatted hour.
        rawOffsetHours = rawOffset / 1000 / 3600;
        rawOffsetMinutes = Math.abs((rawOffset - rawOffsetHours * 1000 * 3600) / 1000 / 60);
        return prefixSymbol + String.format(Locale.getDefault(), "%02d:%02d", rawOffsetHours, rawOffsetMinutes);
    }
}
