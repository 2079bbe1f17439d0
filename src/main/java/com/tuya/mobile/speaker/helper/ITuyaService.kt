/*
 * Declares device and content calls. publishDps sends a map of values to a device by id, and
 * publishType sends a type string; both report through an optional callback. The guide, agreement
 * and getNetPrivate methods return data through required callbacks.
 */
package com.tuya.mobile.speaker.helper

import androidx.annotation.Keep
import com.tuya.mobile.speaker.ISpeakerCallback
import com.tuya.mobile.speaker.ISpeakerDataCallback

@Keep
interface ITuyaService {
    fun publishDps(devId: String, dps: HashMap<String, Any>, callback: ISpeakerCallback?)

    fun publishType(devId: String, type: String, callback: ISpeakerCallback?)

    fun getDeviceGuideItemList(callback: ISpeakerDataCallback<GuideBookEntity>)

    fun getDeviceGuideItemDetail(categoryId: Int, callback: ISpeakerDataCallback<MutableList<GuideDetailEntity>>)

    fun getServiceAgreement(callback: ISpeakerDataCallback<String>)

    fun getNetPrivate(callback: ISpeakerDataCallback<String>)
}
