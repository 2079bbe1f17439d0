/*
 * Fetches the messages for one feedback id and type each time loadFeedbackMsgList is called. Both
 * outcomes are posted, so the callback may run on any thread. Success posts the list, which may be
 * null. Failure posts only the error text and leaves the last list in place.
 */
package com.tuya.speaker.feekback.viewModel

import androidx.lifecycle.MutableLiveData
import com.tuya.smart.api.service.TuyaService
import com.tuya.smart.api.service.common.ITuyaDataCallback
import com.tuya.smart.api.service.feedback.FeedbackMsgBean

/**
 * The messages of one feedback type: feedbackMsgs has the list, feedbackMsg the failure message.
 */
class FeedbackMsgViewModel(private val hdId: String, private val hdType: Int) {

    val feedbackMsgs = MutableLiveData<List<FeedbackMsgBean>?>()
    val feedbackMsg = MutableLiveData<String?>()

    fun loadFeedbackMsgList() {
        TuyaService.feedbackService().getFeedback(hdId, hdType, object : ITuyaDataCallback<List<FeedbackMsgBean>> {
            override fun onSuccess(data: List<FeedbackMsgBean>?) {
                feedbackMsgs.postValue(data)
            }

            override fun onError(code: String?, msg: String?) {
                feedbackMsg.postValue(msg)
            }
        })
    }
}
