/*
 * Sends scene, home and smart-device requests for the speaker to the cloud API and hands the
 * results back asynchronously. Each method names one API and version in an ApiParams and passes it
 * to a helper inherited from Business. The helper is chosen by result shape: asyncRequestBoolean
 * for yes/no operations, asyncRequest with a DTO class for a single object, and asyncArrayList
 * with an element class for lists. Methods return at once, so the outcome arrives only through the
 * given ResultListener.
 */
package com.tuya.mobile.speaker.tuya.service.scene.business

import com.alibaba.fastjson.JSON
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.scene.entity.DeviceListItemEntity
import com.tuya.mobile.speaker.scene.entity.DevicePropertyEntity
import com.tuya.mobile.speaker.scene.entity.SceneDetailEntity
import com.tuya.mobile.speaker.scene.entity.SceneListItemEntity
import com.tuya.mobile.speaker.tuya.service.config.business.HomeResponseBean
import com.tuya.mobile.speaker.tuya.service.scene.SceneDetailDto
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business
import com.tuya.smart.home.sdk.bean.scene.SceneBean

class SceneBusiness : Business() {

    fun createOrModifyScene(entity: SceneDetailEntity, listener: ResultListener<Boolean>) {
        val params = ApiParams("tuya.ai.speech.scene.saveOrUpdate", "1.0")
        params.setSessionRequire(true)
        // The whole entity is converted by fastjson JSON.toJSON and posted as one "parameterJson"
        // value, so every serialisable property of SceneDetailEntity reaches the server.
        params.putPostData("parameterJson", JSON.toJSON(entity))
        asyncRequestBoolean(params, listener)
    }

    fun getSceneList(devId: String, pageIndex: Int, pageSize: Int, listener: ResultListener<SceneListDto>) {
        val params = ApiParams("tuya.ai.speech.scene.list", "1.0")
        params.setSessionRequire(true)
        params.putPostData("devId", devId)
        params.putPostData("pageIndex", pageIndex)
        // pageIndex and pageSize are posted as given, with no range check here.
        params.putPostData("pageSize", pageSize)
        asyncRequest(params, SceneListDto::class.java, listener)
    }

    fun getSceneDetail(sceneId: Long, listener: ResultListener<SceneDetailDto>) {
        val params = ApiParams("tuya.ai.speech.scene.detail", "1.0")
        params.setSessionRequire(true)
        params.putPostData("sceneId", sceneId)
        asyncRequest(params, SceneDetailDto::class.java, listener)
    }

    fun enableScene(sceneId: Long, devId: String, enable: Boolean, listener: ResultListener<Boolean>) {
        val params = ApiParams("tuya.ai.speech.scene.enable", "1.0")
        params.setSessionRequire(true)
        params.putPostData("sceneId", sceneId)
        params.putPostData("devId", devId)
        // The flag is sent as a number, so true becomes 1 and false becomes 0.
        params.putPostData("enable", if (enable) 1 else 0)
        asyncRequestBoolean(params, listener)
    }

    fun deleteScene(sceneId: Long, devId: String, listener: ResultListener<Boolean>) {
        val params = ApiParams("tuya.ai.speech.scene.delete", "1.0")
        params.setSessionRequire(true)
        params.putPostData("sceneId", sceneId)
        params.putPostData("devId", devId)
        asyncRequestBoolean(params, listener)
    }

    fun getHomeList(listener: ResultListener<ArrayList<HomeResponseBean>>) {
        // Unlike the other methods here, this request is not marked with setSessionRequire.
        val params = ApiParams("tuya.m.location.list", "2.0")
        asyncArrayList(params, HomeResponseBean::class.java, listener)
    }

    fun getTuyaSceneList(homeId: Long, listener: ResultListener<ArrayList<SceneBean>>) {
        val params = ApiParams("tuya.m.linkage.rule.query", "4.0")
        params.setSessionRequire(true)
        // The home id is attached with setGid rather than as post data.
        params.setGid(homeId)
        asyncArrayList(params, SceneBean::class.java, listener)
    }

    fun getSmartDeviceList(query: String, listener: ResultListener<ArrayList<DeviceListItemEntity>>) {
        val params = ApiParams("tuya.ai.speech.iot.device.list", "1.0")
        params.setSessionRequire(true)
        // The query string is posted unchanged, so the caller must build the query JSON text.
        params.putPostData("queryJson", query)
        asyncArrayList(params, DeviceListItemEntity::class.java, listener)
    }

    fun getSmartSceneList(listener: ResultListener<ArrayList<SceneListItemEntity>>) {
        val params = ApiParams("tuya.ai.speech.iot.scene.list", "1.0")
        params.setSessionRequire(true)

        val map: HashMap<String, String> = HashMap()
        // The device id is read when this method is called, so the list is for whichever device is
        // current at that moment.
        map["devId"] = TuyaSpeakerSDK.getService().device.currentDevice().deviceId

        // Unlike getSmartDeviceList, this method builds the query itself and posts a map rather
        // than a prepared string.
        params.putPostData("queryJson", map)
        asyncArrayList(params, SceneListItemEntity::class.java, listener)
    }

    fun getSmartDeviceProperties(query: String, listener: ResultListener<ArrayList<DevicePropertyEntity>>) {
        val params = ApiParams("tuya.ai.speech.iot.device.property.list", "1.0")
        params.setSessionRequire(true)
        // As in getSmartDeviceList, the caller supplies the query text.
        params.putPostData("queryJson", query)
        asyncArrayList(params, DevicePropertyEntity::class.java, listener)
    }

}
