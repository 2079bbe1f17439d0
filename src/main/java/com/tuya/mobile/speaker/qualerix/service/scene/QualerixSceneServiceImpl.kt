/*
 * Implements the scene interface with almost no behaviour: sceneList answers at once with an empty
 * list, and every other method returns without calling its callback.
 */
package com.tuya.mobile.speaker.qualerix.service.scene

import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.scene.ISceneService
import com.tuya.mobile.speaker.scene.entity.DeviceListItemEntity
import com.tuya.mobile.speaker.scene.entity.DevicePropertyEntity
import com.tuya.mobile.speaker.scene.entity.SceneDetailEntity
import com.tuya.mobile.speaker.scene.entity.SceneItemEntity
import com.tuya.mobile.speaker.scene.entity.SceneListItemEntity

class QualerixSceneServiceImpl : ISceneService {
    /**
     * Callers waiting on this callback get neither success nor failure, and the same holds for
     * each empty method below.
     */
    override fun sceneCreateOrUpdate(entity: SceneDetailEntity, callback: ISpeakerDataCallback<Boolean>) {
    }

    override fun sceneDelete(devId: String, sceneId: Long, callback: ISpeakerDataCallback<Boolean>) {
    }

    override fun sceneDetail(sceneId: Long, callback: ISpeakerDataCallback<SceneDetailEntity>) {
    }

    override fun sceneEnable(devId: String, sceneId: Long, enable: Boolean, callback: ISpeakerDataCallback<Boolean>) {
    }

    override fun sceneList(devId: String, pageIndex: Int, pageSize: Int, callback: ISpeakerDataCallback<List<SceneItemEntity>>) {
        // Page index and size are ignored, so every page is empty and looks like the end of the
        // list.
        callback.onSuccess(mutableListOf())
    }

    override fun tuyaDeviceList(devId: String, callback: ISpeakerDataCallback<List<DeviceListItemEntity>>) {
    }

    override fun tuyaSceneList(callback: ISpeakerDataCallback<List<SceneListItemEntity>>) {
    }

    override fun tuyeDeviceProperty(devId: String, categoryCode: String, callback: ISpeakerDataCallback<DevicePropertyEntity>) {
    }
}
