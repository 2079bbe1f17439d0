/*
 * Fetches the property description for one device chosen from the device list, posting it on
 * itemList or an error text on result.
 */
package com.tuya.speaker.scene.view

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.scene.entity.DeviceListItemEntity
import com.tuya.mobile.speaker.scene.entity.DevicePropertyEntity

class SmartDevicePropertyViewModel : BaseViewModel() {
    val itemList = MutableLiveData<DevicePropertyEntity>()
    val result = MutableLiveData<String?>()
    fun loadSceneProperties(device: DeviceListItemEntity?) {
        if (device == null) {
            // A null device is reported as a fixed text on result, the same LiveData that carries
            // SDK failure messages, and no request is made.
            result.postValue("device bean is null")
            return
        }
        TuyaSpeakerSDK.getService().scene.tuyeDeviceProperty(device.deviceId,
            device.deviceCategoryCode, object : ISpeakerDataCallback<DevicePropertyEntity> {
                override fun onSuccess(data: DevicePropertyEntity?) {
                    // Unlike the list view models, null data is posted as is, so itemList
                    // observers may receive null.
                    itemList.postValue(data)
                }

                override fun onFailed(errorCode: String?, errorMsg: String?) {
                    result.postValue(errorMsg)
                }
            })
    }

    override fun destroy(owner: LifecycleOwner) {
        super.destroy(owner)
        result.removeObservers(owner)
        itemList.removeObservers(owner)
    }
}
