package com.tuya.speaker.vui.utils;

import android.content.Context;

import com.tuya.mobile.speaker.utils.DateUtil;
import com.tuya.speaker.vui.R;

import java.util.Calendar;
import java.util.Date;

/**
 * The time above a chat line: the time alone today, "Yesterday" and the time the day before, the
 * month and day earlier this year, the full date before that.
 */
public class VuiDateUtil {

    public static CharSequence formatVuiDate(Context context, long msgStamp) {
        Date date = new Date(msgStamp);
        String time = DateUtil.dateToString(date, DateUtil.PATTERN_FORMAT_HH_mm);
        int days = DateUtil.getIntervalDay(date, new Date());
        if (days == 0) {
            return time;
        }
        if (days == 1) {
            return context.getString(R.string.chat_time_yesterday, time);
        }
        Calendar now = Calendar.getInstance();
        Calendar then = Calendar.getInstance();
        then.setTime(date);
        if (now.get(Calendar.YEAR) == then.get(Calendar.YEAR)) {
            return DateUtil.dateToString(date, "MM-dd") + " " + time;
        }
        return DateUtil.dateToString(date, DateUtil.PATTERN_FORMAT_yyyy_MM_dd) + " " + time;
    }
}
