/*
 * Exposes the SDK's current speaker device to observers through LiveData, refreshed only when
 * loadCurrentDevice is called.
 */
package com.tuya.speaker.user.viewModel

import androidx.lifecycle.MutableLiveData
import com.tuya.android.core.base.arch.BaseVM
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.device.entity.SpeakerDevice

class MineViewModel : BaseVM() {
    var deviceLiveData: MutableLiveData<SpeakerDevice> = MutableLiveData()

    fun loadCurrentDevice() {
        TuyaSpeakerSDK.getService().device.currentDevice().also {
            // postValue hands the device to the main thread, so observers may receive it after
            // this call returns.
            deviceLiveData.postValue(it)
        }
    }

    fun destory() {
    }
}
