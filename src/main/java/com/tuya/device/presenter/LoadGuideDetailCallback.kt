package com.tuya.device.presenter

import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.helper.GuideDetailEntity

/**
 * Adapts a list callback to a single-item one. Only the first element is passed on (null for an
 * empty list), and failures are forwarded unchanged.
 */
class LoadGuideDetailCallback(private val callback: ISpeakerDataCallback<GuideDetailEntity>) :
    ISpeakerDataCallback<List<GuideDetailEntity>> {
    override fun onSuccess(data: List<GuideDetailEntity>?) {
        val list = (data ?: ArrayList())
        callback.onSuccess(list.firstOrNull())
    }

    override fun onFailed(errorCode: String?, errorMsg: String?) {
        callback.onFailed(errorCode, errorMsg)
    }

}
