/*
 * Declares the asynchronous contract for listing devices, reading device properties and managing a
 * speaker's scenes. Each method reports its outcome through an ISpeakerDataCallback typed to the
 * result instead of returning a value. Scene listing is paged by pageIndex and pageSize, while
 * detail, delete and enable address a scene by its Long id. Create and update share one method
 * that takes a SceneDetailEntity.
 */
package com.tuya.mobile.speaker.scene

import androidx.annotation.Keep

import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.scene.entity.DeviceListItemEntity
import com.tuya.mobile.speaker.scene.entity.DevicePropertyEntity
import com.tuya.mobile.speaker.scene.entity.SceneDetailEntity
import com.tuya.mobile.speaker.scene.entity.SceneItemEntity
import com.tuya.mobile.speaker.scene.entity.SceneListItemEntity

@Keep
interface ISceneService {

    /**
     * 返回涂鸦设备信息列表
     */
    fun tuyaDeviceList(devId:String,callback:ISpeakerDataCallback<List<DeviceListItemEntity>>)

    /**
     * 返回涂鸦设备属性
     */
    fun tuyeDeviceProperty(devId:String,categoryCode:String,callback:ISpeakerDataCallback<DevicePropertyEntity>)

    /**
     * 返回涂鸦场景列表
     */
    fun tuyaSceneList(callback:ISpeakerDataCallback<List<SceneListItemEntity>>)

    /**
     * 场景列表
     */
    fun sceneList(devId:String, pageIndex:Int, pageSize:Int, callback:ISpeakerDataCallback<List<SceneItemEntity>>)

    /**
     * 场景详情
     */
    fun sceneDetail(sceneId:Long,callback:ISpeakerDataCallback<SceneDetailEntity>)


    /**
     * 创建或者编辑场景
     */
    fun sceneCreateOrUpdate(entity:SceneDetailEntity,callback:ISpeakerDataCallback<Boolean>)

    /**
     * 删除场景
     */
    fun sceneDelete(devId:String,sceneId:Long,callback:ISpeakerDataCallback<Boolean>)

    /**
     * 开启/关闭场景
     */
    fun sceneEnable(devId:String,sceneId:Long,enable:Boolean, callback:ISpeakerDataCallback<Boolean>)



}
