/*
 * Loads, saves and deletes one scene for the current device through the SDK scene service. Each
 * outcome is reported as an RType on result, the loaded scene on currentSceneEntity and save
 * failure text on message. Callbacks use postValue, so observers receive values on the main thread
 * whichever thread the SDK calls back on.
 */
package com.tuya.speaker.scene.view

import androidx.lifecycle.LifecycleOwner
import androidx.lifecycle.MutableLiveData

import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.scene.entity.SceneDetailEntity

class SceneCreateViewModel : BaseViewModel() {
    val currentSceneEntity = MutableLiveData<SceneDetailEntity>()
    val result = MutableLiveData<RType>()
    val message = MutableLiveData<String?>()

    /**
     * Outcomes posted on result; SAVE_NO_ORDER and SAVE_NO_ACTION come from local checks before
     * any request is sent.
     */
    enum class RType {
        DETAIL_ERROR,
        DELETE_ERROR,
        DELETE_SUCCESS,
        SAVE_ERROR,
        SAVE_SUCCESS,
        SAVE_NO_ORDER,
        SAVE_NO_ACTION,
    }

    /**
     * A successful callback posts DELETE_SUCCESS unless it carries false; false and onFailed
     * post DELETE_ERROR.
     */
    fun deleteScene(scene: SceneDetailEntity) {
        TuyaSpeakerSDK.getService().scene.sceneDelete(
            deviceId,
            scene.sceneId,
            object :
                ISpeakerDataCallback<Boolean> {
                override fun onSuccess(data: Boolean?) {
                    result.postValue(if (data == false) RType.DELETE_ERROR else RType.DELETE_SUCCESS)
                }

                override fun onFailed(errorCode: String?, errorMsg: String?) {
                    result.postValue(RType.DELETE_ERROR)
                }
            })
    }

    fun loadSceneDetail(sceneId: Long) {
        TuyaSpeakerSDK.getService().scene.sceneDetail(sceneId, object :
            ISpeakerDataCallback<SceneDetailEntity> {
            override fun onSuccess(data: SceneDetailEntity?) {
                // A successful callback without data is treated like a failure, so
                // currentSceneEntity never receives null.
                if (data == null) {
                    result.postValue(RType.DETAIL_ERROR)
                    return
                }
                currentSceneEntity.postValue(data)
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                result.postValue(RType.DETAIL_ERROR)
            }
        })

    }

    fun createOrUpdateSceneEntity(entity: SceneDetailEntity, sceneId: Long) {
        // Expressions are checked before actions, so an entity lacking both reports SAVE_NO_ORDER;
        // no request is sent in either case.
        if (entity.expression == null || entity.expression.size == 0) {
            result.postValue(RType.SAVE_NO_ORDER)
            return
        }
        if (entity.actions == null || entity.actions.size == 0) {
            result.postValue(RType.SAVE_NO_ACTION)
            return
        }
        entity.devId = deviceId
        // A sceneId of 0 is written as null; any other value, such as 42, is set on the entity
        // unchanged.
        entity.sceneId = if (sceneId == 0L) null else sceneId
        TuyaSpeakerSDK.getService().scene.sceneCreateOrUpdate(
            entity,
            object : ISpeakerDataCallback<Boolean> {
                override fun onSuccess(data: Boolean?) {
                    // Unlike deleteScene, only an explicit true counts as success here; null and
                    // false both post SAVE_ERROR.
                    result.postValue(if (data == true) RType.SAVE_SUCCESS else RType.SAVE_ERROR)
                }

                override fun onFailed(errorCode: String?, errorMsg: String?) {
                    result.postValue(RType.SAVE_ERROR)
                    message.postValue(errorMsg)
                }
            })
    }

    override fun destroy(owner: LifecycleOwner) {
        // super.destroy disposes the device-switch subscription before the observers are removed.
        super.destroy(owner)
        result.removeObservers(owner)
        currentSceneEntity.removeObservers(owner)
        message.removeObservers(owner)
    }
}
