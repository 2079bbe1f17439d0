package com.tuya.speaker.feekback.viewModel

import androidx.lifecycle.MutableLiveData
import com.tuya.smart.api.service.TuyaService
import com.tuya.smart.api.service.common.ITuyaDataCallback
import com.tuya.smart.api.service.feedback.FeedbackTypeBean
import com.tuya.smart.api.service.feedback.FeedbackTypeRespBean

/**
 * The feedback type the feedback screens are about: the first one the service lists, or null
 * when it lists none or fails.
 */
class FeedbackTypeModel {

    val feedBackType = MutableLiveData<FeedbackTypeBean?>()

    fun loadFeedBackTypes() {
        TuyaService.feedbackService().getFeedbackType(object : ITuyaDataCallback<List<FeedbackTypeRespBean>> {
            override fun onSuccess(data: List<FeedbackTypeRespBean>?) {
                feedBackType.postValue(data?.firstOrNull { !it.list.isNullOrEmpty() }?.list?.get(0))
            }

            override fun onError(code: String?, msg: String?) {
                feedBackType.postValue(null)
            }
        })
    }
}
