/*
 * Loads a scene list without passing the inherited deviceId, posting it on itemList or the SDK's
 * error text on result.
 */
package com.tuya.speaker.scene.view

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.scene.entity.SceneListItemEntity

class SmartSceneViewModel : BaseViewModel() {
    val itemList = MutableLiveData<List<SceneListItemEntity>>()
    val result = MutableLiveData<String?>()
    fun loadSceneList() {
        // No device id is sent, so a SWITCH_DEVICE broadcast does not change what this request
        // asks for.
        TuyaSpeakerSDK.getService().scene.tuyaSceneList(object :
            ISpeakerDataCallback<List<SceneListItemEntity>> {
            override fun onSuccess(data: List<SceneListItemEntity>?) {
                // A null list is posted as an empty one.
                itemList.postValue(data ?: ArrayList())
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
