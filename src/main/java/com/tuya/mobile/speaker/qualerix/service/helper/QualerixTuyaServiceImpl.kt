/*
 * Implements ITuyaService with fixed replies: both guide queries pass the same "error" code and
 * "error operate" message to onFailed right away, while publishing dps or a type and fetching the
 * network privacy text or the service agreement return without touching their callbacks, so
 * callers waiting on those callbacks get no answer.
 */
package com.tuya.mobile.speaker.qualerix.service.helper

import com.tuya.mobile.speaker.ISpeakerCallback
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.helper.GuideBookEntity
import com.tuya.mobile.speaker.helper.GuideDetailEntity
import com.tuya.mobile.speaker.helper.ITuyaService

import java.util.HashMap

class QualerixTuyaServiceImpl : ITuyaService {
    override fun getDeviceGuideItemList(callback: ISpeakerDataCallback<GuideBookEntity>) {
        callback.onFailed("error", "error operate")
    }

    override fun getDeviceGuideItemDetail(
        categoryId: Int,
        callback: ISpeakerDataCallback<List<GuideDetailEntity>>
    ) {
        callback.onFailed("error", "error operate")
    }

    override fun publishDps(devId: String, dps: HashMap<String, Any>, callback: ISpeakerCallback?) {
    }

    override fun publishType(devId: String, type: String, callback: ISpeakerCallback?) {
    }

    override fun getNetPrivate(callback: ISpeakerDataCallback<String>) {
    }

    override fun getServiceAgreement(callback: ISpeakerDataCallback<String>) {
    }

}
