/*
 * Lists the current device's scenes and switches a scene on or off through the SDK. The list goes
 * to sceneList, load failure text to failedMessage and the outcome of an enable request to
 * enableMessage.
 */
package com.tuya.speaker.scene.view

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.scene.entity.SceneItemEntity

class SceneListViewModel : BaseViewModel() {
    val sceneList = MutableLiveData<MutableList<SceneItemEntity>>()
    val failedMessage = MutableLiveData<String?>()
    val enableMessage = MutableLiveData<Long>()
    fun loadSceneList() {
        TuyaSpeakerSDK.getService().scene.sceneList(deviceId, 0, 100,
            object : ISpeakerDataCallback<List<SceneItemEntity>> {
                override fun onSuccess(data: List<SceneItemEntity>?) {
                    // A null list from the SDK is posted as an empty mutable list, so observers
                    // never get null from a successful load.
                    sceneList.postValue((data ?: ArrayList()).toMutableList())
                }

                override fun onFailed(errorCode: String?, errorMsg: String?) {
                    sceneList.value?.clear()
                    failedMessage.postValue(errorMsg)
                }
            })
    }

    fun enableScene(isOpen: Boolean, sceneId: Long) {
        TuyaSpeakerSDK.getService().scene.sceneEnable(deviceId, sceneId, isOpen,object : ISpeakerDataCallback<Boolean> {
            override fun onSuccess(data: Boolean?) {
                // Observers learn which scene changed by its id; a failure posts 0 instead,
                // whatever sceneId was.
                enableMessage.postValue(sceneId)
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                enableMessage.postValue(0)
            }
        })
    }

    override fun destroy(owner: LifecycleOwner) {
        super.destroy(owner)
        sceneList.removeObservers(owner)
        failedMessage.removeObservers(owner)
        enableMessage.removeObservers(owner)
    }
}
