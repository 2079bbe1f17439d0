/*
 * Loads speaker guide categories from the TUYA service into LiveData and fetches a guide detail,
 * either by category id or for the first category returned. Results arrive asynchronously through
 * ISpeakerDataCallback, and postValue lets those callbacks update LiveData off the main thread.
 */
package com.tuya.device.presenter

import androidx.lifecycle.MutableLiveData
import com.tuya.android.core.base.arch.BaseVM
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.SpeakerType
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.helper.GuideBookEntity
import com.tuya.mobile.speaker.helper.GuideDetailEntity

class GuideViewModel : BaseVM() {
    val bookList = MutableLiveData<MutableList<GuideBookEntity.SubCategoryListBean>>()
    val failedMessage = MutableLiveData<String>()

    fun loadGuideList() {
        // getService throws RuntimeException when no service was registered for TUYA via
        // TuyaSpeakerSDK.addService.
        TuyaSpeakerSDK.getService(SpeakerType.TUYA)
            .tuya.getDeviceGuideItemList(object : ISpeakerDataCallback<GuideBookEntity> {
                override fun onSuccess(data: GuideBookEntity?) {
                    // A null response becomes an empty list, so observers receive a list rather
                    // than null.
                    val entities = data?.subCategoryList ?: ArrayList()
                    bookList.postValue(entities.toMutableList())
                }

                override fun onFailed(errorCode: String?, errorMsg: String?) {
                    // Clears the list only if one was posted before, so a list that was never
                    // loaded stays null.
                    bookList.value?.let { bookList.postValue(ArrayList()) }
                    failedMessage.postValue(errorMsg)
                }
            })
    }

    /**
     * The detail request answers with a list, and LoadGuideDetailCallback passes on only its first
     * item.
     */
    fun loadGuideDetail(categoryId: Int, callback: ISpeakerDataCallback<GuideDetailEntity>) {
        TuyaSpeakerSDK.getService(SpeakerType.TUYA)
            .tuya.getDeviceGuideItemDetail(categoryId, LoadGuideDetailCallback(callback))
    }

    fun loadGuideDefaultDetail(callback: ISpeakerDataCallback<GuideDetailEntity>) {
        TuyaSpeakerSDK.getService(SpeakerType.TUYA)
            .tuya.getDeviceGuideItemList(object : ISpeakerDataCallback<GuideBookEntity> {
                override fun onSuccess(data: GuideBookEntity?) {
                    val entities = data?.subCategoryList ?: ArrayList()
                    val list = entities.toMutableList()
                    if (list.size > 0) {
                        // Chains a second request, so categories [A, B] yield the detail of A.
                        loadGuideDetail(list[0].categoryId, callback)
                    } else {
                        callback.onSuccess(null)
                    }
                }

                override fun onFailed(errorCode: String?, errorMsg: String?) {
                    bookList.value?.let { bookList.postValue(ArrayList()) }
                    failedMessage.postValue(errorMsg)
                    callback.onFailed(errorCode, errorMsg)
                }
            })
    }
}
