/*
 * Loads the home page's device list into deviceEntity, which a view observes. The list goes to t
 * and the request outcome goes to networkState. On QUALERIX builds the list is requested straight
 * away with an empty home id. Otherwise the current family of the current device is fetched first,
 * and its homeId feeds the device list request. Both lookups go through the SDK family service
 * with callbacks, and the repository is only used here to drop its subscriptions when the
 * ViewModel is cleared.
 */
package com.tuya.speaker.family.fragment

import androidx.lifecycle.MutableLiveData
import androidx.lifecycle.ViewModel

import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.SpeakerType
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.family.IFamilyService
import com.tuya.mobile.speaker.family.entity.FamilyBean
import com.tuya.mobile.speaker.family.entity.FamilyDeviceBean
import com.tuya.mobile.speaker.qualerix.service.family.entity.NetworkState
import com.tuya.mobile.speaker.qualerix.service.family.entity.Result
import com.tuya.mobile.speaker.qualerix.service.family.http.ApiBusiness
import com.tuya.speaker.family.repository.FamilyRepository

class FamilyViewModel(var repository: FamilyRepository) : ViewModel() {
    /**
     * Both live data are written with postValue, so the SDK callbacks may run on any thread.
     */
    val deviceEntity: Result<List<FamilyDeviceBean>> = Result(MutableLiveData(), MutableLiveData())


    fun getHomeDetail() {
        // QUALERIX builds request devices with an empty home id. Other builds first look up the
        // current family of the current device.
        if (TuyaSpeakerSDK.getType() == SpeakerType.QUALERIX) {
            getDeviceList("")
        } else {
            getFamilyInfo()
        }
        ApiBusiness().request()
    }

    private fun getFamilyInfo() {
        val devId: String = TuyaSpeakerSDK.getService().device.currentDevice().deviceId
        val iFamilyService: IFamilyService = TuyaSpeakerSDK.getService().family
        iFamilyService.getCurrentFamily(devId, object : ISpeakerDataCallback<FamilyBean> {
            override fun onSuccess(data: FamilyBean?) {
                // A null family or homeId becomes an empty id, the same as the QUALERIX path.
                getDeviceList(data?.homeId ?: "")
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                deviceEntity.networkState.postValue(NetworkState.error(errorCode ?: "0",errorMsg ?: ""))
            }

        })
    }

    private fun getDeviceList(homeId: String) {
        val iFamilyService: IFamilyService = TuyaSpeakerSDK.getService().family
        iFamilyService.getDeviceList(homeId, true, object : ISpeakerDataCallback<List<FamilyDeviceBean>> {
            override fun onSuccess(data: List<FamilyDeviceBean>?) {
                // The list, which may be null, is posted before the SUCCESS state.
                deviceEntity.t.postValue(data)
                deviceEntity.networkState.postValue(NetworkState.SUCCESS)
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                deviceEntity.networkState.postValue(NetworkState.error(errorCode ?: "0",errorMsg ?: ""))
            }
        })
    }

    override fun onCleared() {
        super.onCleared()
        repository.unSubscribe()
    }


}
