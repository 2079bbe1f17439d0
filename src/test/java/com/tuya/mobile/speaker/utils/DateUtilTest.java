/*
 * Checks DateUtil's format patterns, parsing and day counting against dates built in the default
 * time zone, so the expected strings hold wherever the test runs.
 */
package com.tuya.mobile.speaker.utils;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import org.junit.Test;

import java.util.Calendar;
import java.util.Date;

public class DateUtilTest {

    private static Date date(int year, int month, int day, int hour, int minute) {
        Calendar calendar = Calendar.getInstance();
        // clear() zeroes the seconds and milliseconds, so the built date equals what a
        // minute-precision string parses to.
        calendar.clear();
        // Calendar months start at 0, so the helper takes a month from 1 to 12 and subtracts one.
        calendar.set(year, month - 1, day, hour, minute);
        return calendar.getTime();
    }

    @Test
    public void patternsFormatAndParseAlarmDatesAndTimes() {
        Date date = date(2024, 1, 2, 7, 30);
        assertEquals("20240102", DateUtil.dateToString(date, DateUtil.PATTERN_FORMAT_yyyyMMdd));
        assertEquals("07:30", DateUtil.dateToString(date, DateUtil.PATTERN_FORMAT_HH_mm));
        assertEquals("2024-01-02", DateUtil.dateToString(date, DateUtil.PATTERN_FORMAT_yyyy_MM_dd));
        assertEquals(date, DateUtil.stringToDate("20240102 07:30", DateUtil.PATTERN_FORMAT_yyyyMMdd_HH_mm));
        // A string that doesn't fit the pattern gives null rather than throwing.
        assertNull(DateUtil.stringToDate("07:30", DateUtil.PATTERN_FORMAT_yyyyMMdd));
        assertEquals(date.getTime(), DateUtil.DateToTimeMills("2024-01-02 07:30:00"));
        assertEquals("2024-01-02 07:30:00", DateUtil.longTimeToString(date.getTime()));
    }

    @Test
    public void dayIntervalsCountCalendarDays() {
        Date late = date(2024, 1, 2, 23, 59);
        // Intervals count calendar days, not 24-hour spans: from 23:59 to 00:01 on the same day is
        // 0, and to 00:01 on the next day, two minutes later, is 1.
        assertEquals(0, DateUtil.getIntervalDay(late, date(2024, 1, 2, 0, 1)));
        assertEquals(1, DateUtil.getIntervalDay(late, date(2024, 1, 3, 0, 1)));
        assertEquals(-1, DateUtil.getIntervalDay(late, date(2024, 1, 1, 12, 0)));
        // 2024 is a leap year: 31 days of January plus 29 of February give 60.
        assertEquals(60, DateUtil.getIntervalDay(date(2024, 1, 1, 0, 0), date(2024, 3, 1, 0, 0)));
        assertTrue(DateUtil.isToday(System.currentTimeMillis()));
        // Two days ahead is never today, whatever time of day the test runs.
        assertFalse(DateUtil.isToday(System.currentTimeMillis() + 2L * 24 * 60 * 60 * 1000));
    }
}
