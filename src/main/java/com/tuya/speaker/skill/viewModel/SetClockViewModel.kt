/*
 * Builds alarm entities from a chosen date, time and repeat type and sends them to the speaker
 * SDK's skill service, either updating an existing alarm or adding a new one. Both methods take
 * the same path: fill a local-time Calendar, push a one-time alarm that has already passed today
 * to tomorrow, format the date and time strings, turn the repeat type into a loops string, and
 * call the SDK. The outcome arrives later as true or false on updateResult or addResult, and
 * destory detaches the owner's observers from both.
 */
package com.tuya.speaker.skill.viewModel

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData
import com.tuya.mobile.speaker.ISpeakerCallback
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.skill.entity.ClockEntity
import com.tuya.mobile.speaker.utils.DateUtil
import com.tuya.speaker.skill.utils.SkillUtils
import java.util.Calendar

class SetClockViewModel : SkillViewModel() {
    /**
     * Gets true on a successful clockUpdate and false on any failure; the error code and message
     * are dropped.
     */
    val updateResult = MutableLiveData<Boolean>()
    val addResult = MutableLiveData<Boolean>()

    fun updateClock(alarmId: String, year: Int, month: Int, day: Int, hour: Int, minute: Int, repeatType: String) {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        // Calendar months start at 0, so a 1-based month 3 becomes Calendar.MARCH (2).
        calendar.set(Calendar.MONTH, month - 1)
        calendar.set(Calendar.DAY_OF_MONTH, day)
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)

        // A one-time alarm whose time has already passed today moves to tomorrow
        if (DateUtil.isToday(calendar.timeInMillis) && SkillUtils.getRepeatLoops(repeatType) == "0000000") {
            // The hour and minute arguments are compared with the current clock, and dates other
            // than today are never moved. At 14:30, an alarm for 14:30 or earlier moves a day,
            // while 14:31 stays.
            val now = Calendar.getInstance()
            val nowHour = now.get(Calendar.HOUR_OF_DAY)
            val nowMinute = now.get(Calendar.MINUTE)

            if (hour < nowHour || (hour == nowHour && minute <= nowMinute)) {
                // Calendar.add rolls over month and year, so 31 December becomes 1 January of the
                // next year.
                calendar.add(Calendar.DAY_OF_MONTH, 1)
            }
        }

        val clockBean = ClockEntity()
        clockBean.timerId = alarmId
        clockBean.date = DateUtil.dateToString(calendar.time, DateUtil.PATTERN_FORMAT_yyyyMMdd)
        clockBean.time = DateUtil.dateToString(calendar.time, DateUtil.PATTERN_FORMAT_HH_mm)
        clockBean.loops = SkillUtils.getRepeatLoops(repeatType)

        val skill = TuyaSpeakerSDK.getService().getSkill()
        skill.clockUpdate(deviceId, clockBean, object : ISpeakerCallback {
            override fun onSuccess() {
                // postValue works from whatever thread the SDK calls back on. Observers get the
                // value on the main thread, and only the last of several quick posts.
                updateResult.postValue(true)
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                updateResult.postValue(false)
            }
        })
    }

    /**
     * Uses the same date handling as updateClock. The new entity carries deviceId and no timerId,
     * and the outcome goes to addResult.
     */
    fun addClock(year: Int, month: Int, day: Int, hour: Int, minute: Int, repeatType: String) {
        val calendar = Calendar.getInstance()
        calendar.set(Calendar.YEAR, year)
        calendar.set(Calendar.MONTH, month - 1)
        calendar.set(Calendar.DAY_OF_MONTH, day)
        calendar.set(Calendar.HOUR_OF_DAY, hour)
        calendar.set(Calendar.MINUTE, minute)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)

        // A one-time alarm whose time has already passed today moves to tomorrow
        if (DateUtil.isToday(calendar.timeInMillis) && SkillUtils.getRepeatLoops(repeatType) == "0000000") {
            val now = Calendar.getInstance()
            val nowHour = now.get(Calendar.HOUR_OF_DAY)
            val nowMinute = now.get(Calendar.MINUTE)

            if (hour < nowHour || (hour == nowHour && minute <= nowMinute)) {
                calendar.add(Calendar.DAY_OF_MONTH, 1)
            }
        }

        val clockBean = ClockEntity()
        clockBean.date = DateUtil.dateToString(calendar.time, DateUtil.PATTERN_FORMAT_yyyyMMdd)
        clockBean.time = DateUtil.dateToString(calendar.time, DateUtil.PATTERN_FORMAT_HH_mm)
        clockBean.deviceId = deviceId
        clockBean.loops = SkillUtils.getRepeatLoops(repeatType)

        val skill = TuyaSpeakerSDK.getService().getSkill()

        skill.clockAdd(deviceId, clockBean, object : ISpeakerCallback {
            override fun onSuccess() {
                addResult.postValue(true)
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                addResult.postValue(false)
            }
        })
    }

    /**
     * Runs the base cleanup first, then removes the owner's observers from both result LiveData.
     */
    override fun destory(owner: LifecycleOwner) {
        super.destory(owner)

        updateResult.removeObservers(owner)
        addResult.removeObservers(owner)
    }
}
