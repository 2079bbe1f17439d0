/*
 * Builds the speaker's audio-content and playback requests on the Tuya Business base class. Each
 * method fills an ApiParams with an API name, version 1.0 and its fields, and marks it as needing
 * a session. It then hands the request and a result class to asyncRequest or asyncArrayList, which
 * report back to the caller's ResultListener. Browsing calls take ids and paging values, while
 * device calls carry devId plus optionType 0 and the caller's uid as optionId. Simple calls put
 * their fields straight into post data; the play-list and play-control calls instead pack them
 * into one JSON string under parameterJson.
 */
package com.tuya.mobile.speaker.tuya.service.media

import com.alibaba.fastjson.JSON
import com.google.gson.JsonObject
import com.tuya.mobile.speaker.media.entity.PlayMode
import com.tuya.mobile.speaker.media.entity.detail.Detail
import com.tuya.mobile.speaker.media.entity.home.component.category.Category
import com.tuya.mobile.speaker.media.entity.list.ListItems
import com.tuya.mobile.speaker.media.entity.tab.Tab
import com.tuya.mobile.speaker.tuya.service.media.entity.PlayInfo
import com.tuya.smart.android.base.ApiParams
import com.tuya.smart.android.network.Business

class MediaBusiness : Business() {

    /**
     * Results that are JSON arrays go through asyncArrayList with the element class, so the
     * listener receives an ArrayList of Tab; single objects go through asyncRequest.
     */
    fun getHomeTabs(listener: ResultListener<ArrayList<Tab>>) {
        val apiParams = ApiParams("tuya.ai.speech.audio.title.list", "1.0")
        apiParams.isSessionRequire = true
        asyncArrayList(apiParams, Tab::class.java, listener)
    }

    fun getHome(tabId: String, listener: ResultListener<ArrayList<Category>?>) {
        val apiParams = ApiParams("tuya.ai.speech.audio.home", "1.0")
        apiParams.putPostData("id", tabId)
        apiParams.isSessionRequire = true
        asyncArrayList(apiParams, Category::class.java, listener)
    }

    /**
     * getList and getDetail send identical fields to different APIs and differ only in the result
     * type; pageSize and pageIndex go out unchecked, so this class sets no base or limit for them.
     */
    fun getList(id: String, pageSize: Int, pageIndex: Int, listener: ResultListener<ListItems?>) {
        val apiParams = ApiParams("tuya.ai.speech.audio.list", "1.0")
        apiParams.putPostData("id", id)
        apiParams.putPostData("pageSize", pageSize)
        apiParams.putPostData("pageIndex", pageIndex)
        apiParams.isSessionRequire = true
        asyncRequest(apiParams, ListItems::class.java, listener)
    }

    fun getDetail(id: String, pageSize: Int, pageIndex: Int, listener: ResultListener<Detail?>) {
        val apiParams = ApiParams("tuya.ai.speech.audio.detail", "1.0")
        apiParams.putPostData("id", id)
        apiParams.putPostData("pageSize", pageSize)
        apiParams.putPostData("pageIndex", pageIndex)
        apiParams.isSessionRequire = true
        asyncRequest(apiParams, Detail::class.java, listener)
    }

    fun getPlayInfo(deviceId: String, uid: String, listener: ResultListener<PlayInfo?>) {
        val apiParams = ApiParams("tuya.ai.speech.audio.current.play", "1.0")
        apiParams.putPostData("devId", deviceId)
        apiParams.putPostData("optionType", 0)
        apiParams.putPostData("optionId", uid)
        apiParams.isSessionRequire = true
        asyncRequest(apiParams, PlayInfo::class.java, listener)
    }

    /**
     * The window is fixed at startId 0 and endId 100 on every call, so this method offers no way
     * to ask for a different range of the playing list.
     */
    fun getPlayList(deviceId: String, uid: String, listener: ResultListener<ArrayList<PlayInfo>?>) {
        val apiParams = ApiParams("tuya.ai.speech.audio.playing.list", "1.0")
        val postJson = JsonObject()
        postJson.addProperty("devId", deviceId)
        postJson.addProperty("startId", 0)
        postJson.addProperty("endId", 100)
        postJson.addProperty("optionType", 0)
        postJson.addProperty("optionId", uid)
        apiParams.putPostData("parameterJson", postJson.toString())
        apiParams.isSessionRequire = true
        asyncArrayList(apiParams, PlayInfo::class.java, listener)
    }

    /**
     * The reply is parsed as a plain String rather than a PlayMode, so mapping it back is left to
     * the caller.
     */
    fun getPlayMode(deviceId: String, listener: ResultListener<String?>) {
        val apiParams = ApiParams("tuya.ai.speech.audio.getPlayMode", "1.0")
        apiParams.putPostData("devId", deviceId)
        apiParams.isSessionRequire = true
        asyncRequest(apiParams, String::class.java, listener)
    }

    fun requestPlay(deviceId: String, uid: String, semantic: String, listener: ResultListener<Boolean>) {
        // semantic must be a JSON object string: fastjson throws on malformed text before any
        // request is built, and getIntValue yields 0 for a missing key. For example
        // {"albumId":12,"trackId":345} sends albumId 12 and trackId 345, and the whole string is
        // also forwarded unchanged as semantic.
        val semanticJson = JSON.parseObject(semantic)
        val trackId = semanticJson.getIntValue("trackId")
        val albumId = semanticJson.getIntValue("albumId")
        val apiParams = ApiParams("tuya.ai.speech.audio.play", "1.0")
        val postJson = JsonObject()
        postJson.addProperty("devId", deviceId)
        postJson.addProperty("optionType", 0)
        postJson.addProperty("optionId", uid)
        postJson.addProperty("albumId", albumId)
        postJson.addProperty("trackId", trackId)
        postJson.addProperty("source", 1)
        postJson.addProperty("action", "PLAY")
        postJson.addProperty("semantic", semantic)
        apiParams.putPostData("parameterJson", postJson.toString())
        apiParams.isSessionRequire = true
        asyncRequest(apiParams, Boolean::class.java, listener)
    }

    /**
     * Uses the same play API and PLAY action as requestPlay, but picks the entry by indexId, sends
     * albumId and trackId as 0 and sends no semantic field.
     */
    fun requestPlayInPlayList(deviceId: String, uid: String, index: Int, listener: ResultListener<PlayInfo?>) {
        val apiParams = ApiParams("tuya.ai.speech.audio.play", "1.0")
        val postJson = JsonObject()
        postJson.addProperty("devId", deviceId)
        postJson.addProperty("optionType", 0)
        postJson.addProperty("optionId", uid)
        postJson.addProperty("indexId", index)
        postJson.addProperty("albumId", 0)
        postJson.addProperty("trackId", 0)
        postJson.addProperty("source", 1)
        postJson.addProperty("action", "PLAY")
        apiParams.putPostData("parameterJson", postJson.toString())
        apiParams.isSessionRequire = true
        asyncRequest(apiParams, PlayInfo::class.java, listener)
    }

    /**
     * requestPrevious and requestNext differ only in the action string and send no track, album or
     * index, so this class does not choose the resulting track; the listener receives it as a
     * PlayInfo.
     */
    fun requestPrevious(deviceId: String, uid: String, listener: ResultListener<PlayInfo?>) {
        val apiParams = ApiParams("tuya.ai.speech.audio.play", "1.0")
        val postJson = JsonObject()
        postJson.addProperty("devId", deviceId)
        postJson.addProperty("optionType", 0)
        postJson.addProperty("optionId", uid)
        postJson.addProperty("action", "PREVIOUS")
        apiParams.putPostData("parameterJson", postJson.toString())
        apiParams.isSessionRequire = true
        asyncRequest(apiParams, PlayInfo::class.java, listener)
    }

    fun requestNext(deviceId: String, uid: String, listener: ResultListener<PlayInfo?>) {
        val apiParams = ApiParams("tuya.ai.speech.audio.play", "1.0")
        val postJson = JsonObject()
        postJson.addProperty("devId", deviceId)
        postJson.addProperty("optionType", 0)
        postJson.addProperty("optionId", uid)
        postJson.addProperty("action", "NEXT")
        apiParams.putPostData("parameterJson", postJson.toString())
        apiParams.isSessionRequire = true
        asyncRequest(apiParams, PlayInfo::class.java, listener)
    }

    fun requestPlayMode(deviceId: String, playMode: PlayMode, listener: ResultListener<Boolean>) {
        val apiParams = ApiParams("tuya.ai.speech.audio.syncPlayMode", "1.0")
        apiParams.putPostData("devId", deviceId)
        // Only the mode property of playMode is sent, not the PlayMode object itself.
        apiParams.putPostData("playMode", playMode.mode)
        apiParams.isSessionRequire = true
        asyncRequest(apiParams, Boolean::class.java, listener)
    }

}
