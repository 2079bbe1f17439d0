package com.tuya.mobile.speaker.utils;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date patterns and conversions for alarms, reminders and dialogue stamps. A day string of
 * "00000000" (callers' "today") has the yyyyMMdd form.
 */
public class DateUtil {

    public static final String PATTERN_FORMAT_yyyyMMdd = "yyyyMMdd";
    public static final String PATTERN_FORMAT_HH_mm = "HH:mm";
    public static final String PATTERN_FORMAT_yyyyMMdd_HH_mm = PATTERN_FORMAT_yyyyMMdd + " " + PATTERN_FORMAT_HH_mm;
    public static final String PATTERN_FORMAT_yyyy_MM_dd = "yyyy-MM-dd";
    public static final String PATTERN_FORMAT_yyyy_MM_dd_HH_mm_ss = "yyyy-MM-dd HH:mm:ss";

    public static String dateToString(Date date, String pattern) {
        return new SimpleDateFormat(pattern, Locale.getDefault()).format(date);
    }

    /**
     * Returns null when the text does not match the pattern.
     */
    public static Date stringToDate(String text, String pattern) {
        try {
            return new SimpleDateFormat(pattern, Locale.getDefault()).parse(text);
        } catch (ParseException e) {
            return null;
        }
    }

    /**
     * A "yyyy-MM-dd HH:mm:ss" stamp in milliseconds, 0 when it does not parse.
     */
    public static long DateToTimeMills(String text) {
        Date date = text == null ? null : stringToDate(text, PATTERN_FORMAT_yyyy_MM_dd_HH_mm_ss);
        return date == null ? 0L : date.getTime();
    }

    public static String longTimeToString(long timeMillis) {
        return dateToString(new Date(timeMillis), PATTERN_FORMAT_yyyy_MM_dd_HH_mm_ss);
    }

    public static boolean isToday(long timeMillis) {
        return getIntervalDay(new Date(), new Date(timeMillis)) == 0;
    }

    /**
     * Calendar days from the first date to the second: 0 the same day, 1 the day after, -1 the
     * day before.
     */
    public static int getIntervalDay(Date from, Date to) {
        return (int) (dayNumber(to) - dayNumber(from));
    }

    private static long dayNumber(Date date) {
        Calendar calendar = Calendar.getInstance();
        calendar.setTime(date);
        long offset = calendar.get(Calendar.ZONE_OFFSET) + calendar.get(Calendar.DST_OFFSET);
        return Math.floorDiv(date.getTime() + offset, 24L * 60 * 60 * 1000);
    }
}
