/*
 * Translates a cloud skill SDK's reminders and alarms into the speaker app's AlertEntity and
 * ClockEntity objects, and turns entities back into SDK alarms. The list calls copy each item's
 * year, month, day, hour and minute into a Calendar, then derive date strings, time strings and
 * epoch-second timestamps from it. Add and update do the reverse: they parse the entity's date and
 * time strings and feed the fields to the SDK builder. Two private lookup tables convert between
 * the SDK's repeat-type names and seven-character loop masks. Delete results are reposted to the
 * main thread, while list, add and update results reach the callback directly from the SDK
 * callback.
 */
package com.tuya.mobile.speaker.qualerix.service.skill

import android.os.Handler
import android.os.Looper
import com.qualerix.mobile.sdk.QualerixMobileSDK
import com.qualerix.mobile.sdk.bean.SDKAlarm
import com.qualerix.mobile.sdk.bean.SDKRemind
import com.qualerix.mobile.sdk.callback.SDKGetAlarmListCallback
import com.qualerix.mobile.sdk.callback.SDKGetRemindListCallback
import com.qualerix.mobile.sdk.callback.SDKOperateAlarmCallback
import com.tuya.mobile.speaker.ISpeakerCallback
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.skill.ISkillService
import com.tuya.mobile.speaker.skill.entity.AlertEntity
import com.tuya.mobile.speaker.skill.entity.ClockEntity
import com.tuya.mobile.speaker.utils.DateUtil
import java.util.ArrayList
import java.util.Calendar

/**
 * Keeps no state of its own; each method makes one SDK call and forwards its outcome to the
 * caller's callback.
 */
class QualerixSkillServiceImpl : ISkillService {
    override fun alertList(devId: String, callback: ISpeakerDataCallback<List<AlertEntity>>) {
        QualerixMobileSDK.skill.cloudRemind().getList(devId,object:
            SDKGetRemindListCallback {
            override fun onFailed(errorCode: String?, errorMessage: String?) {
                callback.onFailed(errorCode, errorMessage);
            }

            override fun onSucceed(data: List<SDKRemind>?) {
                // The SDK may deliver null, and orEmpty turns that into an empty list, so the
                // caller still gets onSuccess with no entries instead of a failure.
                val reminds: List<SDKRemind> = data.orEmpty()

                val alertList = ArrayList<AlertEntity>(reminds.size)
                reminds.forEach {
                    val skillEntity = AlertEntity()

                    // getInstance starts at the current moment in the default time zone. Every
                    // field down to milliseconds is then overwritten, so the result depends only
                    // on the reminder's own fields.
                    val calendar = Calendar.getInstance()
                    calendar[Calendar.YEAR] = it.year
                    // Calendar months count from zero while the SDK's count from one, so a March
                    // reminder (month 3) sets MONTH to 2.
                    calendar[Calendar.MONTH] = it.month - 1
                    calendar[Calendar.DAY_OF_MONTH] = it.day
                    calendar[Calendar.HOUR_OF_DAY] = it.hour
                    calendar[Calendar.MINUTE] = it.minute
                    calendar[Calendar.SECOND] = 0
                    calendar[Calendar.MILLISECOND] = 0
                    // The date and the time strings are formatted from the same Calendar, so they
                    // always describe the same minute.
                    skillEntity.date = DateUtil.dateToString(calendar.time, DateUtil.PATTERN_FORMAT_yyyyMMdd)
                    // Epoch seconds, e.g. 1000000000000 ms becomes 1000000000.
                    skillEntity.gmtModified = calendar.timeInMillis / 1000L
                    skillEntity.isDeleted = false
                    skillEntity.theme= it.content
                    skillEntity.time = DateUtil.dateToString(calendar.time, DateUtil.PATTERN_FORMAT_HH_mm)
                    skillEntity.id = it.id
                    // The SDK supplies no creation time, so gmtCreate reuses the timestamp derived
                    // above.
                    skillEntity.gmtCreate = skillEntity.gmtModified

                    // 云端闹钟ID
                    skillEntity.timerId = it.alarmId

                    alertList.add(skillEntity);
                }
                // Unlike the delete methods, this call is not posted to the main looper, so it
                // runs on whatever thread the SDK uses.
                callback.onSuccess(alertList);
            }

        });
    }

    override fun alertDel(devId: String, alertId: String, callback: ISpeakerCallback) {
        QualerixMobileSDK.skill.cloudRemind().deleteRemind(devId,alertId,object :SDKOperateAlarmCallback{
            override fun onSucceed() {
                // A new Handler on the main looper is built for each result so the caller's
                // callback runs on the UI thread.
                Handler(Looper.getMainLooper()).post {
                    callback.onSuccess();
                }
            }

            override fun onFailed(errorCode: String?, errorMessage: String?) {
                Handler(Looper.getMainLooper()).post {
                    callback.onFailed(errorCode, errorMessage);
                }
            }

        });
    }

    override fun clockList(devId: String, callback: ISpeakerDataCallback<List<ClockEntity>>) {
        QualerixMobileSDK.skill.cloudAlarm().getList(devId,object:
            SDKGetAlarmListCallback {
            override fun onFailed(errorCode: String, errorMessage: String) {
                callback.onFailed(errorCode, errorMessage)
            }

            override fun onSucceed(data: List<SDKAlarm>?) {
                val alarms: List<SDKAlarm> = data.orEmpty()

                val clockEntityList = ArrayList<ClockEntity>(alarms.size)
                alarms.forEach {
                    val skillEntity = ClockEntity()
                    // 时间为永久
                    val calendar = Calendar.getInstance()
                    // A year of 0 marks an alarm with no fixed date. In that case the calendar
                    // keeps today's date and only the hour and minute below are applied.
                    if (it.year != 0) {
                        calendar[Calendar.YEAR] = it.year
                        calendar[Calendar.MONTH] = it.month - 1
                        calendar[Calendar.DAY_OF_MONTH] = it.day
                    }
                    calendar[Calendar.HOUR_OF_DAY] = it.hour
                    calendar[Calendar.MINUTE] = it.minute
                    calendar[Calendar.SECOND] = 0
                    calendar[Calendar.MILLISECOND] = 0
                    // Dateless alarms get a literal all-zero date string instead of a formatted
                    // day. The time string is still produced from the hour and minute.
                    if (it.year == 0) {
                        skillEntity.date = "00000000"
                    } else {
                        skillEntity.date = DateUtil.dateToString(calendar.time, DateUtil.PATTERN_FORMAT_yyyyMMdd)
                    }
                    // For a dateless alarm this timestamp is today's date at the alarm's hour and
                    // minute, so the value changes from day to day.
                    skillEntity.gmtModified = calendar.timeInMillis / 1000L
                    skillEntity.isDeleted = false
                    // Any repeat type that is not listed, like an empty one, becomes the all-zero
                    // mask.
                    skillEntity.loops=repeatToLoops(it.repeatType)
                    skillEntity.time = DateUtil.dateToString(calendar.time, DateUtil.PATTERN_FORMAT_HH_mm)
                    skillEntity.id = it.id
                    skillEntity.gmtCreate = skillEntity.gmtModified
                    // 云端闹钟ID
                    skillEntity.timerId = it.alarmId
                    clockEntityList.add(skillEntity)
                }
                callback.onSuccess(clockEntityList)
            }

        });
    }

    override fun clockDel(devId: String, timeId: String, callback: ISpeakerCallback) {
        QualerixMobileSDK.skill.cloudAlarm().deleteAlarm(devId, timeId, object : SDKOperateAlarmCallback {
            override fun onSucceed() {
                Handler(Looper.getMainLooper()).post { callback.onSuccess() }
            }

            override fun onFailed(errorCode: String?, errorMessage: String?) {
                Handler(Looper.getMainLooper()).post {
                    callback.onFailed(errorCode, errorMessage)
                }
            }
        })
    }

    /**
     * The entity's date and time are joined with a single space and parsed with the combined
     * pattern, so both strings must match their parts of that pattern.
     */
    override fun clockAdd(devId: String, clockEntity: ClockEntity, callback: ISpeakerCallback) {
        // 保持分钟到毫秒的配置为0，并与用户选择的时间相同
        val dateTime = DateUtil.stringToDate(clockEntity.date + " " + clockEntity.time, DateUtil.PATTERN_FORMAT_yyyyMMdd_HH_mm)
        val cal = Calendar.getInstance()
        cal.time = dateTime
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0
        // MONTH is converted back to one-based here, so a December Calendar value of 11 is sent as
        // 12.
        val sdkAlarm = SDKAlarm.builder()
            .year(cal[Calendar.YEAR])
            .month(cal[Calendar.MONTH] + 1)
            .day(cal[Calendar.DAY_OF_MONTH])
            .hour(cal[Calendar.HOUR_OF_DAY])
            .minute(cal[Calendar.MINUTE])
            .repeatType(loopsToRepeat(clockEntity.loops))
            .build()
        // Add results are passed straight to the callback without switching to the main thread.
        QualerixMobileSDK.skill.cloudAlarm().addAlarm(devId, sdkAlarm, object : SDKOperateAlarmCallback {
            override fun onSucceed() {
                callback.onSuccess()
            }

            override fun onFailed(errorCode: String?, errorMessage: String?) {
                callback.onFailed(errorCode, errorMessage)
            }

        })
    }

    override fun clockUpdate(devId: String, clockEntity: ClockEntity, callback: ISpeakerCallback) {
        // 保持分钟到毫秒的配置为0，并与用户选择的时间相同
        val dateTime = DateUtil.stringToDate(clockEntity.date + " " + clockEntity.time, DateUtil.PATTERN_FORMAT_yyyyMMdd_HH_mm)
        val cal = Calendar.getInstance()
        cal.time = dateTime
        cal[Calendar.SECOND] = 0
        cal[Calendar.MILLISECOND] = 0
        // This is built the same way as in clockAdd, plus the alarmId taken from timerId, which
        // tells the cloud which existing alarm to replace. clockAdd sets no alarmId.
        val sdkAlarm = SDKAlarm.builder()
            .year(cal[Calendar.YEAR])
            .month(cal[Calendar.MONTH] + 1)
            .day(cal[Calendar.DAY_OF_MONTH])
            .hour(cal[Calendar.HOUR_OF_DAY])
            .minute(cal[Calendar.MINUTE])
            .repeatType(loopsToRepeat(clockEntity.loops))
            .alarmId(clockEntity.timerId)
            .build()
        QualerixMobileSDK.skill.cloudAlarm().updateAlarm(devId, sdkAlarm, object : SDKOperateAlarmCallback {
            override fun onSucceed() {
                callback.onSuccess()
            }

            override fun onFailed(errorCode: String?, errorMessage: String?) {
                callback.onFailed(errorCode, errorMessage)
            }

        })
    }

    /**
     * Each loop mask has seven characters, one per day. D7 sits in the first position and D1 to D6
     * fill positions two to seven. So WEEKEND ("1000001") combines D7 and D6, and WEEKDAY
     * ("0111110") covers D1 through D5.
     */
    private fun repeatToLoops(repeatType: String): String {
        return when (repeatType) {
            "" -> "0000000"
            "DAY" -> "1111111"
            "WEEKDAY" -> "0111110"
            "WEEKEND" -> "1000001"
            "D1" -> "0100000"
            "D2" -> "0010000"
            "D3" -> "0001000"
            "D4" -> "0000100"
            "D5" -> "0000010"
            "D6" -> "0000001"
            "D7" -> "1000000"
            else -> "0000000"
        }
    }

    /**
     * This inverts repeatToLoops, so only the eleven listed masks survive a round trip. Any other
     * mask, such as "1100000", is sent as an empty repeat type, the same as no repeat.
     */
    private fun loopsToRepeat(loops: String): String {
        return when (loops) {
            "0000000" -> ""
            "1111111" -> "DAY"
            "0111110" -> "WEEKDAY"
            "1000001" -> "WEEKEND"
            "0100000" -> "D1"
            "0010000" -> "D2"
            "0001000" -> "D3"
            "0000100" -> "D4"
            "0000010" -> "D5"
            "0000001" -> "D6"
            "1000000" -> "D7"
            else -> ""
        }
    }
}
