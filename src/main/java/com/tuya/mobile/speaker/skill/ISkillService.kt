/*
 * Declares the asynchronous contract for a speaker's alarm clocks and reminders, keyed by device
 * id. Listing returns entities through ISpeakerDataCallback, while add, update and delete report
 * only completion through ISpeakerCallback. Clocks are deleted by a timeId string and reminders by
 * an alertId string.
 */
package com.tuya.mobile.speaker.skill

import androidx.annotation.Keep

import com.tuya.mobile.speaker.ISpeakerCallback
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.skill.entity.AlertEntity
import com.tuya.mobile.speaker.skill.entity.ClockEntity

@Keep
interface ISkillService {

    /**
     * 闹钟列表
     */
    fun clockList(devId:String,callback:ISpeakerDataCallback<List<ClockEntity>>)

    /**
     * 删除闹钟
     */
    fun clockDel(devId:String,timeId:String,callback:ISpeakerCallback)

    /**
     * 添加闹钟
     */
    fun clockAdd(devId:String,clockEntity: ClockEntity,callback:ISpeakerCallback)

    /**
     * 更新闹钟
     */
    fun clockUpdate(devId:String,clockEntity: ClockEntity,callback:ISpeakerCallback)


    /**
     * 提醒列表
     */
    fun alertList(devId:String,callback:ISpeakerDataCallback<List<AlertEntity>>)


    /**
     * 删除提醒
     */
    fun alertDel(devId:String,alertId:String,callback:ISpeakerCallback)


}
