/*
 * Formats alarm and reminder times as localized 12-hour text and converts between three forms of a
 * weekly repeat: a type code such as "WEEKDAY" or "D3", a seven-character loop pattern, and a
 * localized label. Going by the existing comments, index 0 of a loop pattern is Sunday and indexes
 * 1 to 6 are Monday to Saturday. getRepeatLoops and getRepeatType invert each other over the same
 * eleven pairs and pass anything else through unchanged. Both day-aware methods replace the day
 * "00000000" with today's date before parsing, then label the day as today, tomorrow or a
 * formatted date; setRepeatTip also uses getRepeatValue for the repeat label.
 */
package com.tuya.speaker.skill.utils

import android.content.Context

import com.tuya.mobile.speaker.utils.DateUtil
import com.tuya.speaker.skill.R

import java.util.Calendar
import java.util.Date

object SkillUtils {

    //12小时制
    fun setTime(cxt: Context, time: String): String {
        // Any parse failure, such as a non-numeric part or the missing minutes part in "9", lands
        // in the catch and returns the input unchanged.
        return try {
            var time_hh = time.split(":")[0].toInt()
            val time_mm = time.split(":")[1].toInt()
            var timeSuffix: String

            // Hours before 12 keep their value with the AM label. Noon hours take the PM label,
            // and later hours drop by 12, so "18:05" becomes "<pm> 06:05".
            if (time_hh < 12) {
                timeSuffix = cxt.getString(R.string.skill_time_am)
            } else {
                if (time_hh > 12) time_hh -= 12
                timeSuffix = cxt.getString(R.string.skill_time_pm)
            }
            // Both parts are zero-padded, so "9:5" becomes "<am> 09:05", and "00:30" stays "<am>
            // 00:30" because only hours above 12 are reduced.
            val timeHH = String.format("%02d", time_hh)
            val timeMM = String.format("%02d", time_mm)

            "$timeSuffix $timeHH:$timeMM"
        } catch (e: Exception) {
            time
        }
    }

    //12小时制
    fun setTime(cxt: Context, day: String, time: String): String {
        var day_ = day
        if (day == "00000000") { // "00000000" 表示今天
            day_ = DateUtil.dateToString(Date(), DateUtil.PATTERN_FORMAT_yyyyMMdd)
        }
        // Day and time are joined with one space to match the combined pattern, so a time such as
        // "07:30" yields that day at 07:30.
        val date = DateUtil.stringToDate(
            "$day_ $time",
            DateUtil.PATTERN_FORMAT_yyyyMMdd_HH_mm
        )

        val calendar = Calendar.getInstance()
        calendar.time = date
        // Seconds and milliseconds are zeroed so the moment compared with now holds only the
        // stored hour and minute.
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)

        val time_hh = calendar.get(Calendar.HOUR_OF_DAY)
        val time_mm = calendar.get(Calendar.MINUTE)

        val currentDate = Date()
        // The offset from now, as computed by DateUtil.getIntervalDay, picks the day label: 0
        // gives the today string, 1 the tomorrow string, and any other value gives the full date.
        val todayOffset = DateUtil.getIntervalDay(currentDate, calendar.time)

        val date_ = when (todayOffset) {
            0 -> {
                cxt.getString(R.string.skill_time_today)
            }
            1 -> {
                cxt.getString(R.string.skill_time_tomorrow)
            }
            else -> {
                DateUtil.dateToString(calendar.time, DateUtil.PATTERN_FORMAT_yyyy_MM_dd)
            }
        }

        var time_hh_ = time_hh
        val timeSuffix: String
        // Same 12-hour rule as the one-argument overload, but the hour comes from HOUR_OF_DAY, so
        // it is always 0 to 23; 14:30 on the next day yields "<tomorrow> <pm> 02:30".
        if (time_hh < 12) {
            timeSuffix = cxt.getString(R.string.skill_time_am)
        } else {
            if (time_hh > 12) time_hh_ -= 12
            timeSuffix = cxt.getString(R.string.skill_time_pm)
        }
        val timeHH = String.format("%02d", time_hh_)
        val timeMM = String.format("%02d", time_mm)

        return "$date_ $timeSuffix $timeHH:$timeMM"
    }

    fun setRepeatTip(cxt: Context, day: String, loops: String): String {
        val loop = getRepeatValue(cxt, loops)

        var day_ = day
        if (day == "00000000") { // "00000000" 表示今天
            day_ = DateUtil.dateToString(Date(), DateUtil.PATTERN_FORMAT_yyyyMMdd)
        }
        val date = DateUtil.stringToDate(
            day_,
            DateUtil.PATTERN_FORMAT_yyyyMMdd
        )

        val calendar = Calendar.getInstance()
        calendar.time = date
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)

        val currentDate = Date()
        val todayOffset = DateUtil.getIntervalDay(currentDate, calendar.time)

        val date_ = when (todayOffset) {
            0 -> {
                cxt.getString(R.string.skill_time_today)
            }
            1 -> {
                cxt.getString(R.string.skill_time_tomorrow)
            }
            else -> {
                DateUtil.dateToString(calendar.time, DateUtil.PATTERN_FORMAT_yyyy_MM_dd)
            }
        }

        if (loops == "0000000") {
            return "$date_ $loop"
        }

        return loop
    }

    /**
     * Maps a repeat type code to its loop pattern. An empty code means no repeat and gives
     * "0000000". Unknown values are returned as they are, so a pattern passed back from
     * getRepeatType's fallback comes through unchanged.
     */
    fun getRepeatLoops(repeatType: String): String {
        return when (repeatType) {
            "" -> {
                "0000000"
            }
            "DAY" -> { //每天
                "1111111"
            }
            "WEEKDAY" -> { //每周工作日
                "0111110"
            }
            "WEEKEND" -> { //每周末
                "1000001"
            }
            "D1" -> { //每周一
                "0100000"
            }
            "D2" -> { //每周二
                "0010000"
            }
            "D3" -> { //每周三
                "0001000"
            }
            "D4" -> { //每周四
                "0000100"
            }
            "D5" -> { //每周五
                "0000010"
            }
            "D6" -> { //每周六
                "0000001"
            }
            "D7" -> { //每周日
                "1000000"
            }
            else -> {
                repeatType
            }
        }
    }

    /**
     * Reverse of getRepeatLoops for the same eleven patterns. Any other combination, for example
     * "0110000", stays as it is, and getRepeatLoops gives it back.
     */
    fun getRepeatType(loops: String): String {
        return when (loops) {
            "0000000" -> {
                ""
            }
            "1111111" -> { //每天
                "DAY"
            }
            "0111110" -> { //每周工作日
                "WEEKDAY"
            }
            "1000001" -> { //每周末
                "WEEKEND"
            }
            "0100000" -> { //每周一
                "D1"
            }
            "0010000" -> { //每周二
                "D2"
            }
            "0001000" -> { //每周三
                "D3"
            }
            "0000100" -> { //每周四
                "D4"
            }
            "0000010" -> { //每周五
                "D5"
            }
            "0000001" -> { //每周六
                "D6"
            }
            "1000000" -> { //每周日
                "D7"
            }
            else -> {
                loops
            }
        }
    }

    /**
     * Gives the localized label for the eleven known patterns; any other pattern, such as
     * "0110000", is returned raw rather than built from day names.
     */
    fun getRepeatValue(cxt: Context, loops: String): String {
        return when (loops) {
            "0000000" -> {
                cxt.getString(R.string.skill_clock_repeat_none)
            }
            "1111111" -> { //每天
                cxt.getString(R.string.skill_clock_repeat_everyday)
            }
            "0111110" -> { //每周工作日
                cxt.getString(R.string.skill_clock_repeat_weekday)
            }
            "1000001" -> { //每周末
                cxt.getString(R.string.skill_clock_repeat_weekend)
            }
            "0100000" -> { //每周一
                cxt.getString(R.string.skill_clock_repeat_every_mon)
            }
            "0010000" -> { //每周二
                cxt.getString(R.string.skill_clock_repeat_every_tue)
            }
            "0001000" -> { //每周三
                cxt.getString(R.string.skill_clock_repeat_every_wed)
            }
            "0000100" -> { //每周四
                cxt.getString(R.string.skill_clock_repeat_every_thu)
            }
            "0000010" -> { //每周五
                cxt.getString(R.string.skill_clock_repeat_every_fri)
            }
            "0000001" -> { //每周六
                cxt.getString(R.string.skill_clock_repeat_every_sat)
            }
            "1000000" -> { //每周日
                cxt.getString(R.string.skill_clock_repeat_every_sun)
            }
            else -> {
                loops
            }
        }
    }
}
