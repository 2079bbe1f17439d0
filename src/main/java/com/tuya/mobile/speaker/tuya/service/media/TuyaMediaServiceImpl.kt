/*
 * Implements the media service by sending browse and playback requests either to MediaBusiness
 * HTTP calls or to device data-point publishes, and adapting their listener results to the SDK
 * callbacks. Each HTTP method reads the current device id, and for most calls the user uid, from
 * TuyaSpeakerSDK when it is called. A null id is sent as an empty string, and on failure the
 * BusinessResponse error code and message are forwarded. Construction subscribes to three RxBus
 * streams (device info events, audio progress messages and play-mode messages), and each one
 * writes into the shared MusicPlayerCache singleton and posts it. The first two also broadcast a
 * "SYNC_PLAY_STATE" intent, and progress handling first requests play info and then scales the
 * offset with getOffset against the cached duration.
 */
package com.tuya.mobile.speaker.tuya.service.media

import android.annotation.SuppressLint
import android.content.Intent
import com.tuya.mobile.speaker.ISpeakerCallback
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.device.entity.Dps
import com.tuya.mobile.speaker.event.DeviceInfoEvent
import com.tuya.mobile.speaker.event.RxBus
import com.tuya.mobile.speaker.media.IMediaService
import com.tuya.mobile.speaker.media.cache.MusicPlayerCache
import com.tuya.mobile.speaker.media.entity.PlayMode
import com.tuya.mobile.speaker.media.entity.detail.Detail
import com.tuya.mobile.speaker.media.entity.home.component.Component
import com.tuya.mobile.speaker.media.entity.home.component.category.Category
import com.tuya.mobile.speaker.media.entity.list.ListItem
import com.tuya.mobile.speaker.media.entity.list.ListItems
import com.tuya.mobile.speaker.media.entity.play.MediaControlInfo
import com.tuya.mobile.speaker.media.entity.play.MediaInfo
import com.tuya.mobile.speaker.media.entity.tab.Tab
import com.tuya.mobile.speaker.media.entity.toPlayMode
import com.tuya.mobile.speaker.tuya.service.media.entity.PlayInfo
import com.tuya.mobile.speaker.tuya.service.mqtt.bean.MQ_501_AudioPlayMode
import com.tuya.mobile.speaker.tuya.service.mqtt.bean.MQ_501_AudioProgress
import com.tuya.smart.android.network.Business
import com.tuya.smart.android.network.http.BusinessResponse
import io.reactivex.functions.Consumer

/**
 * Media service impl
 */
class TuyaMediaServiceImpl : IMediaService {

    /**
     * HTTP client for every server-side media call; it is created once per instance in init and
     * shared by all request methods.
     */
    private val mediaBusiness: MediaBusiness

    /**
     * Subscriptions start at construction, so each new instance adds its own set of bus listeners.
     * The Disposables they return are dropped, as the CheckResult suppressions allow, and nothing
     * in this class can end them.
     */
    init {

        initMediaStateObservable()

        initPlayInfoObservable()

        initPlayModeObservable()

        mediaBusiness = MediaBusiness()
    }

    /**
     * Request home tab list
     *
     * @param callback
     */
    override fun requestHomeTabList(callback: ISpeakerDataCallback<List<Tab?>?>) {

        // The tab list is passed through unchanged, so a null result reaches the callback as null.
        mediaBusiness.getHomeTabs(object : Business.ResultListener<ArrayList<Tab>> {
            override fun onSuccess(bizResp: BusinessResponse?, result: ArrayList<Tab>?, apiName: String?) {
                callback.onSuccess(result)
            }

            override fun onFailure(bizResp: BusinessResponse?, result: ArrayList<Tab>?, apiName: String?) {
                callback.onFailed(bizResp?.errorCode, bizResp?.errorMsg)
            }
        })
    }

    /**
     * Request home
     *
     * @param tab
     * @param callback
     */
    override fun requestHome(tab: String, callback: ISpeakerDataCallback<List<Component>>) {

        // The listener is typed with Category while the callback takes List<Component>; passing
        // the result straight through compiles only because a Category list is accepted where
        // Component is expected.
        mediaBusiness.getHome(tab, object : Business.ResultListener<ArrayList<Category>?> {
            override fun onSuccess(
                bizResp: BusinessResponse?,
                result: ArrayList<Category>?,
                apiName: String?
            ) {

                // Each category's type is overwritten with "category" before delivery. A null
                // result skips the loop and is delivered as null.
                result?.forEach { category -> category.type = "category" }

                callback.onSuccess(result)
            }

            override fun onFailure(
                bizResp: BusinessResponse?,
                result: ArrayList<Category>?,
                apiName: String?
            ) {
                callback.onFailed(bizResp?.errorCode, bizResp?.errorMsg)
            }
        })
    }

    /**
     * Request album list
     *
     * @param groupId
     * @param extra
     * @param pageSize
     * @param pageIndex
     * @param callback
     */
    override fun requestAlbumList(
        groupId: String,
        extra: String,
        pageSize: Int,
        pageIndex: Int,
        callback: ISpeakerDataCallback<List<ListItem?>?>
    ) {

        mediaBusiness.getList(groupId, pageSize, pageIndex,
            object : Business.ResultListener<ListItems?> {
                override fun onSuccess(
                    bizResp: BusinessResponse?,
                    result: ListItems?,
                    apiName: String?
                ) {

                    // A null response or a null list inside it becomes an empty list, so this
                    // callback never receives null, unlike requestHomeTabList.
                    val list = result?.list ?: mutableListOf<ListItem?>()

                    callback.onSuccess(list)
                }

                override fun onFailure(
                    bizResp: BusinessResponse?,
                    result: ListItems?,
                    apiName: String?
                ) {
                    callback.onFailed(bizResp?.errorCode, bizResp?.errorMsg)
                }
            })
    }

    /**
     * Request album detail
     *
     * @param groupId
     * @param pageSize
     * @param pageIndex
     * @param callback
     */
    override fun requestAlbumDetail(
        groupId: String,
        pageSize: Int,
        pageIndex: Int,
        callback: ISpeakerDataCallback<Detail?>
    ) {

        mediaBusiness.getDetail(groupId, pageSize, pageIndex,
            object : Business.ResultListener<Detail?> {
                override fun onSuccess(
                    bizResp: BusinessResponse?,
                    result: Detail?,
                    apiName: String?
                ) {

                    // Every successful detail has itemStyle forced to "planA"; a null detail skips
                    // the assignment and is delivered as null.
                    result?.itemStyle = "planA"

                    callback.onSuccess(result)
                }

                override fun onFailure(
                    bizResp: BusinessResponse?,
                    result: Detail?,
                    apiName: String?
                ) {

                    callback.onFailed(bizResp?.errorCode, bizResp?.errorMsg)
                }
            })
    }

    /**
     * Request play info
     *
     * @param callback
     */
    override fun requestPlayInfo(callback: ISpeakerDataCallback<MediaControlInfo?>) {

        // Device id and uid are looked up on each call, not cached. With no current device id or
        // no logged-in user, an empty string is sent instead of failing locally.
        mediaBusiness.getPlayInfo(
            TuyaSpeakerSDK.getService().device.currentDevice().deviceId ?: "",
            TuyaSpeakerSDK.getService().account.getUser()?.uid ?: "",

            object : Business.ResultListener<PlayInfo?> {
                override fun onSuccess(
                    bizResp: BusinessResponse?,
                    result: PlayInfo?,
                    apiName: String?
                ) {

                    // The server's PlayInfo is converted with toPlayInfo into the MediaControlInfo
                    // the callback expects; a null result stays null.
                    callback.onSuccess(result?.toPlayInfo())
                }

                override fun onFailure(
                    bizResp: BusinessResponse?,
                    result: PlayInfo?,
                    apiName: String?
                ) {

                    callback.onFailed(bizResp?.errorCode, bizResp?.errorMsg)
                }
            })
    }

    /**
     * Request play
     *
     * @param songId
     * @param callback
     */
    override fun requestPlay(songId: String, callback: ISpeakerCallback) {

        // The Boolean body of the reply is ignored; any success response is reported as plain
        // success with no data.
        mediaBusiness.requestPlay(
            TuyaSpeakerSDK.getService().device.currentDevice().deviceId ?: "",
            TuyaSpeakerSDK.getService().account.getUser()?.uid ?: "",
            songId,

            object : Business.ResultListener<Boolean> {
                override fun onSuccess(
                    bizResp: BusinessResponse?,
                    result: Boolean?,
                    apiName: String?
                ) {
                    callback.onSuccess()
                }

                override fun onFailure(
                    bizResp: BusinessResponse?,
                    result: Boolean?,
                    apiName: String?
                ) {
                    callback.onFailed(bizResp?.errorCode, bizResp?.errorMsg)
                }
            })
    }

    /**
     * Request Resume
     *
     * @param callback
     */
    override fun requestResume(callback: ISpeakerCallback) {

        // dp "103" holds the play state: true while playing
        val dps = hashMapOf<String, Any>().apply { this[Dps.MEDIA_RESUME_PAUSE] = true }

        // Resume and pause bypass MediaBusiness and publish a data point straight to the current
        // device. requestPause sends the same key with false instead of true.
        val devId = TuyaSpeakerSDK.getService().device.currentDevice().deviceId

        // The caller's callback goes straight to publishDps, so success or failure reflects the
        // publish itself and not the server.
        TuyaSpeakerSDK.getService().tuya.publishDps(
            devId,
            dps,
            callback
        )
    }

    /**
     * Request Pause
     *
     * @param callback
     */
    override fun requestPause(callback: ISpeakerCallback) {

        // The same key as requestResume, set to false to request a pause.
        val dps = hashMapOf<String, Any>().apply { this[Dps.MEDIA_RESUME_PAUSE] = false }

        val devId = TuyaSpeakerSDK.getService().device.currentDevice().deviceId

        TuyaSpeakerSDK.getService().tuya
            .publishDps(
                devId,
                dps,
                callback
            )
    }

    /**
     * Request Progress
     *
     * @param callback
     */
    override fun requestProgress(callback: ISpeakerCallback) {

        // No data point is set here; a typed "syncAudioRequest" message is published instead. The
        // callback returns no progress value, and this class updates the cached offset only from
        // MQ_501_AudioProgress events.
        val devId = TuyaSpeakerSDK.getService().device.currentDevice().deviceId

        TuyaSpeakerSDK.getService().tuya.publishType(
            devId,
            "syncAudioRequest",
            callback
        )
    }

    /**
     * Request play in play list
     *
     * @param index
     * @param callback
     */
    override fun requestPlayInPlayList(
        index: Int,
        callback: ISpeakerDataCallback<MediaControlInfo?>
    ) {

        // The index is forwarded as given with no range check in this class; the reply is
        // converted the same way as in requestPlayInfo.
        mediaBusiness.requestPlayInPlayList(
            TuyaSpeakerSDK.getService().device.currentDevice().deviceId ?: "",
            TuyaSpeakerSDK.getService().account.getUser()?.uid ?: "",
            index,

            object : Business.ResultListener<PlayInfo?> {
                override fun onSuccess(
                    bizResp: BusinessResponse?,
                    result: PlayInfo?,
                    apiName: String?
                ) {

                    callback.onSuccess(result?.toPlayInfo())
                }

                override fun onFailure(
                    bizResp: BusinessResponse?,
                    result: PlayInfo?,
                    apiName: String?
                ) {

                    callback.onFailed(bizResp?.errorCode, bizResp?.errorMsg)
                }
            })
    }


    /**
     * Request previous
     *
     * @param callback
     */
    override fun requestPrevious(callback: ISpeakerDataCallback<MediaControlInfo?>) {

        // Same pattern as requestPlayInPlayList, minus the index: device id and uid are read now,
        // and the PlayInfo reply is converted with toPlayInfo.
        mediaBusiness.requestPrevious(
            TuyaSpeakerSDK.getService().device.currentDevice().deviceId ?: "",
            TuyaSpeakerSDK.getService().account.getUser()?.uid ?: "",

            object : Business.ResultListener<PlayInfo?> {
                override fun onSuccess(
                    bizResp: BusinessResponse?,
                    result: PlayInfo?,
                    apiName: String?
                ) {

                    callback.onSuccess(result?.toPlayInfo())
                }

                override fun onFailure(
                    bizResp: BusinessResponse?,
                    result: PlayInfo?,
                    apiName: String?
                ) {

                    callback.onFailed(bizResp?.errorCode, bizResp?.errorMsg)
                }
            })
    }


    /**
     * Request next
     *
     * @param callback
     */
    override fun requestNext(callback: ISpeakerDataCallback<MediaControlInfo?>) {

        // Mirrors requestPrevious; only the MediaBusiness call differs.
        mediaBusiness.requestNext(
            TuyaSpeakerSDK.getService().device.currentDevice().deviceId ?: "",
            TuyaSpeakerSDK.getService().account.getUser()?.uid ?: "",

            object : Business.ResultListener<PlayInfo?> {
                override fun onSuccess(
                    bizResp: BusinessResponse?,
                    result: PlayInfo?,
                    apiName: String?
                ) {

                    callback.onSuccess(result?.toPlayInfo())
                }

                override fun onFailure(
                    bizResp: BusinessResponse?,
                    result: PlayInfo?,
                    apiName: String?
                ) {

                    callback.onFailed(bizResp?.errorCode, bizResp?.errorMsg)
                }
            })
    }

    /**
     * Request play mode
     *
     * @param mode
     */
    override fun requestPlayMode(mode: PlayMode, callback: ISpeakerCallback) {

        // Unlike the play and skip calls, only the device id is sent here, with no user uid.
        mediaBusiness.requestPlayMode(
            TuyaSpeakerSDK.getService().device.currentDevice().deviceId ?: "",
            mode,

            object : Business.ResultListener<Boolean> {
                override fun onSuccess(
                    bizResp: BusinessResponse?,
                    result: Boolean?,
                    apiName: String?
                ) {
                    callback.onSuccess()
                }

                override fun onFailure(
                    bizResp: BusinessResponse?,
                    result: Boolean?,
                    apiName: String?
                ) {

                    callback.onFailed(bizResp?.errorCode, bizResp?.errorMsg)
                }
            })
    }

    /**
     * Get play mode
     *
     * @param callback
     */
    override fun getPlayMode(callback: ISpeakerDataCallback<PlayMode?>) {

        // The server reports the mode as a string, and toPlayMode turns it into a PlayMode.
        mediaBusiness.getPlayMode(

            TuyaSpeakerSDK.getService().device.currentDevice().deviceId ?: "",

            object : Business.ResultListener<String?> {
                override fun onSuccess(
                    bizResp: BusinessResponse?,
                    result: String?,
                    apiName: String?
                ) {

                    // A null string delivers null rather than a default mode.
                    callback.onSuccess(result?.toPlayMode())
                }

                override fun onFailure(
                    bizResp: BusinessResponse?,
                    result: String?,
                    apiName: String?
                ) {

                    callback.onFailed(bizResp?.errorCode, bizResp?.errorMsg)
                }
            })
    }

    /**
     * Get play list
     *
     * @param callback
     */
    override fun getPlayList(callback: ISpeakerDataCallback<List<MediaInfo>?>) {

        mediaBusiness.getPlayList(
            TuyaSpeakerSDK.getService().device.currentDevice().deviceId ?: "",
            TuyaSpeakerSDK.getService().account.getUser()?.uid ?: "",

            object : Business.ResultListener<ArrayList<PlayInfo>?> {
                override fun onSuccess(
                    bizResp: BusinessResponse?,
                    result: ArrayList<PlayInfo>?,
                    apiName: String?
                ) {

                    // A fresh list is built so a null result yields an empty list; each PlayInfo
                    // is converted with toMediaInfo in server order.
                    val list = mutableListOf<MediaInfo>()

                    result?.forEach { playInfo -> list.add(playInfo.toMediaInfo()) }

                    callback.onSuccess(list)
                }

                override fun onFailure(
                    bizResp: BusinessResponse?,
                    result: ArrayList<PlayInfo>?,
                    apiName: String?
                ) {
                    callback.onFailed(bizResp?.errorCode, bizResp?.errorMsg)
                }
            })
    }

    /**
     * Init media state observable
     *
     */
    @SuppressLint("CheckResult")
    private fun initMediaStateObservable() {

        // Every DeviceInfoEvent is received, but it is acted on only when the event's device id
        // resolves to the current device. If getSpeakerDevice returns null, the comparison is
        // against null and matches only when the current deviceId is also null.
        RxBus.broadcast(DeviceInfoEvent::class.java).subscribe(Consumer { entity ->
            val speakerDevice =
                TuyaSpeakerSDK.getService().device.getSpeakerDevice(entity.devId)

            val currentDevice = TuyaSpeakerSDK.getService().device.currentDevice()

            if (currentDevice.deviceId == speakerDevice?.deviceId) {
                // The state is read from the current device's dps map, not from the event itself.
                val dps = currentDevice.dps

                // dp "103" holds the play state: true while playing
                if (dps != null && dps.containsKey(Dps.MEDIA_RESUME_PAUSE) && dps[Dps.MEDIA_RESUME_PAUSE] is Boolean) {
                    // A true value posts "playing" and false posts "paused". A missing key or a
                    // non-Boolean value leaves the cache untouched and posts no intent.
                    val playing = dps[Dps.MEDIA_RESUME_PAUSE] as Boolean
                    MusicPlayerCache.getInstance()
                        .withState(
                            if (playing)
                                "playing"
                            else
                                "paused"
                        )
                        .post()

                    // The intent is posted after the cache post, so listeners reacting to it can
                    // read the updated state.
                    RxBus.post(Intent("SYNC_PLAY_STATE"))
                }
            }
        })
    }

    /**
     * Init play info observable
     *
     */
    @SuppressLint("CheckResult")
    private fun initPlayInfoObservable() {

        // Each progress event triggers a new play-info request, and the offset is computed only in
        // its callback. getOffset therefore reads whatever duration the cache holds when the reply
        // arrives. In the success path, withMediaEventTemplate(data) is applied in the chain
        // before withOffset.
        RxBus.broadcast(MQ_501_AudioProgress::class.java).subscribe(Consumer { progress ->
            requestPlayInfo(object : ISpeakerDataCallback<MediaControlInfo?> {
                override fun onSuccess(data: MediaControlInfo?) {

                    MusicPlayerCache.getInstance()
                        .withMediaEventTemplate(data)
                        .withOffset(
                            getOffset(
                                progress.data.data.totalTime,
                                progress.data.data.timeOffset
                            )
                        )
                        .post()

                    RxBus.post(Intent("SYNC_PLAY_STATE"))
                }

                // On failure the offset is still updated and the sync intent still posted, just
                // without new track info, so position updates continue when the info request
                // fails.
                override fun onFailed(errorCode: String?, errorMsg: String?) {

                    MusicPlayerCache.getInstance()
                        .withOffset(
                            getOffset(
                                progress.data.data.totalTime,
                                progress.data.data.timeOffset
                            )
                        )
                        .post()

                    RxBus.post(Intent("SYNC_PLAY_STATE"))
                }
            })
        })
    }

    /**
     * Get offset
     *
     * @param total
     * @param offset
     */
    internal fun getOffset(total: Long, offset: Long): String {

        // Duration is held as a string in the cache. It scales the event's timeOffset-to-totalTime
        // ratio into the cached duration's units.
        val duration = MusicPlayerCache.getInstance().duration

        // Any zero or missing divisor or scale returns "0". For example, duration "200" with total
        // 120 and offset 30 gives 200*30/120 = 50, so "50". The Int-times-Long product is computed
        // as Long, and the division truncates: offset 31 gives 6200/120 = 51, not 51.67.
        return when {
            duration.isNullOrEmpty() -> "0"

            duration.toInt() == 0 -> "0"

            // This guard keeps the division below from running with a zero total.
            total == 0L -> "0"

            else ->

                ((duration.toInt() * offset) / total).toString()
        }
    }


    /**
     * Init play mode observable
     *
     */
    @SuppressLint("CheckResult")
    private fun initPlayModeObservable() {

        // Each play-mode message converts its playMode string with toPlayMode and posts it to the
        // cache; unlike the other two handlers, no sync intent is broadcast.
        RxBus.broadcast(MQ_501_AudioPlayMode::class.java).subscribe(Consumer {
            MusicPlayerCache.getInstance().withPlayMode(it.data.data.playMode.toPlayMode()).post()
        })
    }
}
