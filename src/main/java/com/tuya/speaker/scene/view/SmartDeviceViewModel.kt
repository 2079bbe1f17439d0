/*
 * Loads the device list for the current device id, posting it on itemList or the SDK's error text
 * on result.
 */
package com.tuya.speaker.scene.view

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.scene.entity.DeviceListItemEntity

class SmartDeviceViewModel : BaseViewModel() {
    val itemList = MutableLiveData<List<DeviceListItemEntity>>()
    val result = MutableLiveData<String?>()
    fun loadDeviceList() {
        TuyaSpeakerSDK.getService().scene.tuyaDeviceList(deviceId, object :
            ISpeakerDataCallback<List<DeviceListItemEntity>> {
            override fun onSuccess(data: List<DeviceListItemEntity>?) {
                // Null data becomes an empty list, so observers see an empty list rather than
                // null.
                itemList.postValue(data ?: ArrayList())
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                result.postValue(errorMsg)
            }
        })
    }

    override fun destroy(owner: LifecycleOwner) {
        // super.destroy first disposes the device-switch subscription inherited from
        // BaseViewModel.
        super.destroy(owner)
        result.removeObservers(owner)
        itemList.removeObservers(owner)
    }
}
