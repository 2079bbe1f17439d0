/*
 * Serves the speaker's scene interface by sending each call to a new SceneBusiness request and
 * translating that request's ResultListener answer into the caller's ISpeakerDataCallback. On
 * success, most methods pass the server result through, with a null list replaced by an empty one.
 * sceneDetail and tuyeDeviceProperty also parse JSON strings inside the response into typed
 * objects before returning them. Every onFailure forwards the response's error code and message,
 * or nulls if there is no response. The class keeps no state, so its methods need no particular
 * call order.
 */
package com.tuya.mobile.speaker.tuya.service.scene

import android.text.TextUtils
import com.alibaba.fastjson.JSON
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.scene.ISceneService
import com.tuya.mobile.speaker.scene.entity.DeviceListItemEntity
import com.tuya.mobile.speaker.scene.entity.DevicePropertyEntity
import com.tuya.mobile.speaker.scene.entity.SceneDetailEntity
import com.tuya.mobile.speaker.scene.entity.SceneItemEntity
import com.tuya.mobile.speaker.scene.entity.SceneListItemEntity
import com.tuya.mobile.speaker.scene.entity.SubProperty
import com.tuya.mobile.speaker.tuya.service.scene.business.PropertyQuery
import com.tuya.mobile.speaker.tuya.service.scene.business.SceneBusiness
import com.tuya.mobile.speaker.tuya.service.scene.business.SceneListDto
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse

class TuyaSceneServiceImpl : ISceneService {
    override fun sceneList(
        devId: String, pageIndex: Int, pageSize: Int,
        callback: ISpeakerDataCallback<List<SceneItemEntity>>
    ) {
        SceneBusiness().getSceneList(devId, pageIndex, pageSize,
            object : Business.ResultListener<SceneListDto> {
                override fun onSuccess(
                    response: BusinessResponse?,
                    dto: SceneListDto?,
                    message: String?
                ) {
                    // A missing dto and a missing list both count as success and arrive as an
                    // empty list, so the caller cannot tell them apart from an empty page.
                    callback.onSuccess(dto?.list ?: ArrayList())
                }

                override fun onFailure(
                    response: BusinessResponse?,
                    dto: SceneListDto?,
                    message: String?
                ) {
                    // When response is null, both the code and the message reach the callback as
                    // null; the dto and message arguments are ignored here and in every other
                    // onFailure.
                    callback.onFailed(response?.errorCode, response?.errorMsg)
                }
            })
    }

    /**
     * Unlike sceneList, this request takes no device or paging arguments and returns the whole
     * list in one call.
     */
    override fun tuyaSceneList(callback: ISpeakerDataCallback<List<SceneListItemEntity>>) {
        SceneBusiness().getSmartSceneList(object : Business.ResultListener<ArrayList<SceneListItemEntity>> {
            override fun onSuccess(
                response: BusinessResponse?,
                dto: ArrayList<SceneListItemEntity>?,
                message: String?
            ) {
                callback.onSuccess(dto ?: ArrayList())
            }

            override fun onFailure(
                response: BusinessResponse?,
                dto: ArrayList<SceneListItemEntity>?,
                message: String?
            ) {
                callback.onFailed(response?.errorCode, response?.errorMsg)
            }
        })
    }

    override fun tuyaDeviceList(devId: String, callback: ISpeakerDataCallback<List<DeviceListItemEntity>>) {
        val map = HashMap<String, String>()
        map["devId"] = devId
        // The body is a one-key JSON object: for devId "abc" it is sent as {"devId":"abc"}.
        SceneBusiness().getSmartDeviceList(JSON.toJSONString(map), object : Business.ResultListener<ArrayList<DeviceListItemEntity>> {
            override fun onSuccess(
                response: BusinessResponse?,
                dto: ArrayList<DeviceListItemEntity>?,
                message: String?
            ) {
                callback.onSuccess(dto ?: ArrayList())
            }

            override fun onFailure(
                response: BusinessResponse?,
                dto: ArrayList<DeviceListItemEntity>?,
                message: String?
            ) {
                callback.onFailed(response?.errorCode, response?.errorMsg)
            }
        })
    }

    override fun sceneDetail(sceneId: Long, callback: ISpeakerDataCallback<SceneDetailEntity>) {
        SceneBusiness().getSceneDetail(sceneId, object : Business.ResultListener<SceneDetailDto> {
            override fun onSuccess(
                response: BusinessResponse?,
                dto: SceneDetailDto?,
                message: String?
            ) {
                // A success without a body is turned into a failure built locally, not taken from
                // the server.
                if (dto == null) {
                    callback.onFailed("", "some thing wrong")
                    return
                }
                // Copies the dto field by field, so callers receive a SceneDetailEntity and never
                // see SceneDetailDto.
                val entity = SceneDetailEntity()
                entity.sceneId = dto.sceneId
                entity.expression = dto.expression
                entity.devId = dto.devId
                val list = ArrayList<SceneDetailEntity.ActionBean>()
                // Null actions give an empty list. Each action's own action field arrives as a
                // JSON string and is parsed here into a SceneDetailEntity.Action.
                for (actionBean in dto.actions ?: ArrayList()) {
                    val bean = SceneDetailEntity.ActionBean()
                    bean.type = actionBean.type
                    bean.desc = actionBean.desc
                    bean.duration = actionBean.duration
                    bean.action = JSON.parseObject(actionBean.action, SceneDetailEntity.Action::class.java)
                    list.add(bean)
                }
                entity.actions = list
                callback.onSuccess(entity)
            }

            override fun onFailure(
                response: BusinessResponse?,
                dto: SceneDetailDto?,
                message: String?
            ) {
                callback.onFailed(response?.errorCode, response?.errorMsg)
            }

        })
    }

    /**
     * SceneBusiness takes sceneId before devId, the reverse of this method's parameter order.
     * sceneDelete does the same.
     */
    override fun sceneEnable(devId: String, sceneId: Long, enable: Boolean, callback: ISpeakerDataCallback<Boolean>) {
        SceneBusiness().enableScene(sceneId, devId, enable, object : Business.ResultListener<Boolean> {
            override fun onSuccess(response: BusinessResponse?, value: Boolean?, message: String?) {
                // The server's Boolean, which may be null, is forwarded unchanged. The delete and
                // create-or-update methods behave the same way.
                callback.onSuccess(value)
            }

            override fun onFailure(response: BusinessResponse?, value: Boolean?, message: String?) {
                callback.onFailed(response?.errorCode, response?.errorMsg)
            }
        })
    }

    override fun sceneDelete(devId: String, sceneId: Long, callback: ISpeakerDataCallback<Boolean>) {
        SceneBusiness().deleteScene(sceneId, devId, object : Business.ResultListener<Boolean> {
            override fun onSuccess(response: BusinessResponse?, value: Boolean?, message: String?) {
                callback.onSuccess(value)
            }

            override fun onFailure(response: BusinessResponse?, value: Boolean?, message: String?) {
                callback.onFailed(response?.errorCode, response?.errorMsg)
            }

        })
    }

    /**
     * One call covers both creating and updating a scene. The entity is handed to SceneBusiness as
     * received.
     */
    override fun sceneCreateOrUpdate(entity: SceneDetailEntity, callback: ISpeakerDataCallback<Boolean>) {
        SceneBusiness().createOrModifyScene(entity, object : Business.ResultListener<Boolean> {
            override fun onSuccess(response: BusinessResponse?, value: Boolean?, message: String?) {
                callback.onSuccess(value)
            }

            override fun onFailure(response: BusinessResponse?, value: Boolean?, message: String?) {
                callback.onFailed(response?.errorCode, response?.errorMsg)
            }
        })
    }

    override fun tuyeDeviceProperty(devId: String, categoryCode: String, callback: ISpeakerDataCallback<DevicePropertyEntity>) {
        // Builds a query list holding exactly one query, for one category and one device id, so
        // only one device's properties are requested.
        val query = PropertyQuery()
        query.categoryCode = categoryCode
        val list = ArrayList<String>()
        list.add(devId)
        query.ids = list
        val queryList = ArrayList<PropertyQuery>()
        queryList.add(query)
        val map = HashMap<String, String>()
        // The query list is serialized first and then embedded as a string. For devId "d1", the
        // outer body looks like {"devices":"[{...\"ids\":[\"d1\"]}]"}, with the inner JSON escaped
        // rather than nested.
        map["devices"] = JSON.toJSONString(queryList)

        SceneBusiness().getSmartDeviceProperties(JSON.toJSONString(map),
            object : Business.ResultListener<ArrayList<DevicePropertyEntity>> {
                override fun onSuccess(
                    response: BusinessResponse?,
                    dto: ArrayList<DevicePropertyEntity>?,
                    message: String?
                ) {
                    // Only the first returned device is used; any further entries are ignored.
                    val devices = dto ?: ArrayList()
                    if (devices.isNotEmpty()) {
                        val entity = devices[0]
                        // Null properties become an empty list, so the loop below is skipped and
                        // the entity is still returned.
                        entity.properties = entity.properties ?: ArrayList()
                        for (property in entity.properties) {
                            // Each property's values string is parsed according to its type.
                            // Integer fills integerValues, while Enum and Boolean fill enumValues.
                            // Properties of any other type keep their raw values and get neither
                            // list.
                            if (TextUtils.equals(property.type, "Integer")) {
                                property.integerValues = JSON.parseArray(
                                    property.values, SubProperty.IntegerValue::class.java
                                )
                            }
                            if (TextUtils.equals(property.type, "Enum") ||
                                TextUtils.equals(property.type, "Boolean")
                            ) {
                                property.enumValues = JSON.parseArray(
                                    property.values, SubProperty.EnumValue::class.java
                                )
                            }
                        }
                        callback.onSuccess(entity)
                    } else {
                        // An empty or missing device list is reported as a failure with a fixed
                        // local code instead of an empty success.
                        callback.onFailed("error", "not found properties")
                    }
                }

                override fun onFailure(
                    response: BusinessResponse?,
                    dto: ArrayList<DevicePropertyEntity>?,
                    message: String?
                ) {
                    // This has the same forwarding as every other failure path. Nothing is parsed
                    // when the request fails.
                    callback.onFailed(response?.errorCode, response?.errorMsg)
                }

            })

    }
}
