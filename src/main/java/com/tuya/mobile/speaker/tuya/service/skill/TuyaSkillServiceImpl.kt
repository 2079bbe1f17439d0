/*
 * Implements ISkillService by turning SkillBusiness network calls for alerts and clocks into
 * speaker callbacks. Each method creates a new SkillBusiness, sends one request and converts its
 * listener into the speaker callback. On success the result is passed on: list methods unwrap the
 * DTO's list, and delete, add and update report only that the call succeeded. On failure the error
 * code and message are taken from the BusinessResponse. No state is kept between calls.
 */
package com.tuya.mobile.speaker.tuya.service.skill

import com.tuya.mobile.speaker.ISpeakerCallback
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.skill.ISkillService
import com.tuya.mobile.speaker.skill.entity.AlertEntity
import com.tuya.mobile.speaker.skill.entity.ClockEntity
import com.tuya.mobile.speaker.tuya.service.skill.business.AlertListDto
import com.tuya.mobile.speaker.tuya.service.skill.business.ClockListDto
import com.tuya.mobile.speaker.tuya.service.skill.business.SkillBusiness
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse

class TuyaSkillServiceImpl : ISkillService {

    override fun alertList(devId: String, callback: ISpeakerDataCallback<List<AlertEntity>>) {
        // The arguments 1 and 100 are fixed literals, so callers cannot choose other values for
        // them.
        SkillBusiness().queryAlertList(devId, 1, 100, object : Business.ResultListener<AlertListDto> {
            override fun onSuccess(response: BusinessResponse?, result: AlertListDto?, message: String?) {
                // A null DTO or a null list becomes an empty ArrayList, so the callback never
                // receives null.
                val res = result?.list ?: ArrayList()
                callback.onSuccess(res)
            }

            override fun onFailure(response: BusinessResponse?, result: AlertListDto?, message: String?) {
                // The response may be null, so errorCode and errorMsg can both reach the callback
                // as null. The result and message arguments are ignored.
                callback.onFailed(response?.errorCode, response?.errorMsg)
            }

        })
    }

    override fun alertDel(devId: String, alertId: String, callback: ISpeakerCallback) {
        SkillBusiness().deleteAlert(devId, alertId, object : Business.ResultListener<String> {
            override fun onSuccess(response: BusinessResponse?, result: String?, message: String?) {
                // The returned string is discarded, and the callback gets no data.
                callback.onSuccess()
            }

            override fun onFailure(response: BusinessResponse?, result: String?, message: String?) {
                callback.onFailed(response?.errorCode, response?.errorMsg)
            }
        })
    }

    override fun clockList(devId: String, callback: ISpeakerDataCallback<List<ClockEntity>>) {
        // Uses the same fixed 1 and 100 arguments as alertList.
        SkillBusiness().queryClockList(devId, 1, 100, object : Business.ResultListener<ClockListDto> {
            override fun onSuccess(response: BusinessResponse?, result: ClockListDto?, message: String?) {
                // A missing DTO or list becomes an empty list here as well.
                val res = result?.list ?: ArrayList()
                callback.onSuccess(res)
            }

            override fun onFailure(response: BusinessResponse?, result: ClockListDto?, message: String?) {
                callback.onFailed(response?.errorCode, response?.errorMsg)
            }

        })
    }

    override fun clockDel(devId: String, timeId: String, callback: ISpeakerCallback) {
        // The caller's timeId is passed as the clock to delete.
        SkillBusiness().deleteClock(devId, timeId, object : Business.ResultListener<String> {
            override fun onSuccess(response: BusinessResponse?, result: String?, message: String?) {
                callback.onSuccess()
            }

            override fun onFailure(response: BusinessResponse?, result: String?, message: String?) {
                callback.onFailed(response?.errorCode, response?.errorMsg)
            }
        })
    }

    override fun clockAdd(devId: String, clockEntity: ClockEntity, callback: ISpeakerCallback) {
        // The whole ClockEntity goes to SkillBusiness, and any string the server returns is
        // dropped.
        SkillBusiness().addClock(devId, clockEntity, object : Business.ResultListener<String> {
            override fun onSuccess(response: BusinessResponse?, result: String?, message: String?) {
                callback.onSuccess()
            }

            override fun onFailure(response: BusinessResponse?, result: String?, message: String?) {
                callback.onFailed(response?.errorCode, response?.errorMsg)
            }
        })
    }

    override fun clockUpdate(devId: String, clockEntity: ClockEntity, callback: ISpeakerCallback) {
        // Works like clockAdd but calls updateClock. The success string is ignored as well.
        SkillBusiness().updateClock(devId, clockEntity, object : Business.ResultListener<String> {
            override fun onSuccess(response: BusinessResponse?, result: String?, message: String?) {
                callback.onSuccess()
            }

            override fun onFailure(response: BusinessResponse?, result: String?, message: String?) {
                callback.onFailed(response?.errorCode, response?.errorMsg)
            }
        })
    }

}
