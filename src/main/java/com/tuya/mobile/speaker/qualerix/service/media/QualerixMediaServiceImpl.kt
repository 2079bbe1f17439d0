/*
 * Bridges the speaker app's media interface to QualerixMobileSDK.media: most requests pick a skill
 * id, call the matching SDK intent, convert the reply and pass it, or a localized error, back
 * through the caller's callback via the main-looper handler. Before sending, most requests check
 * the cached skills list. While it is empty they call requestSkillList, which fills it and may
 * replace XMLY_SKILL with the SDK's own bean, and only then send the real request.
 * MusicPlayerCache holds the skill id of the last successful play, which resume, pause, previous,
 * next and play-info requests reuse, falling back to XMLY_SKILL. Media events from EventBus are
 * converted and re-posted on RxBus, and with no cached skill id the current play info is found by
 * querying every skill at once.
 */
package com.tuya.mobile.speaker.qualerix.service.media

import android.content.Context
import android.os.Handler
import android.os.Looper
import android.text.TextUtils
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaDetailV3Data
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaHomeV3Data
import com.qualerix.mobile.lib.entity.bean.media.cloud.data.MediaListV3Data
import com.qualerix.mobile.lib.entity.bean.media.cloud.template.MediaEventTemplate
import com.qualerix.mobile.lib.entity.bean.media.middleware.MediaWareControlData
import com.qualerix.mobile.lib.entity.bean.media.middleware.SkillBean
import com.qualerix.mobile.lib.xbase.media.callback.IGetMediaHomeDataCallBack
import com.qualerix.mobile.lib.xbase.media.callback.IGetMediaListDataCallBack
import com.qualerix.mobile.lib.xbase.media.callback.IGetMediaWareDetailDataCallBack
import com.qualerix.mobile.lib.xbase.media.callback.IMediaPlayInfoCallback
import com.qualerix.mobile.lib.xbase.media.callback.IMediaWareControlCallback
import com.qualerix.mobile.lib.xbase.media.callback.IMediaWareSkillListCallback
import com.qualerix.mobile.sdk.QualerixMobileSDK
import com.qualerix.mobile.sdk.event.SDKMediaEvent
import com.tuya.mobile.speaker.ISpeakerCallback
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.event.RxBus
import com.tuya.mobile.speaker.media.IMediaService
import com.tuya.mobile.speaker.media.cache.MusicPlayerCache
import com.tuya.mobile.speaker.media.entity.PlayMode
import com.tuya.mobile.speaker.media.entity.detail.Detail
import com.tuya.mobile.speaker.media.entity.home.component.Component
import com.tuya.mobile.speaker.media.entity.list.ListItem
import com.tuya.mobile.speaker.media.entity.play.MediaControlInfo
import com.tuya.mobile.speaker.media.entity.play.MediaInfo
import com.tuya.mobile.speaker.media.entity.tab.Tab
import com.tuya.mobile.speaker.qualerix.R
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode
import java.util.concurrent.atomic.AtomicInteger

/**
 * Implements IMediaService on top of QualerixMobileSDK.media. Every result is posted to the main
 * looper, so callers always receive it on the main thread.
 */
class QualerixMediaServiceImpl(context: Context) : IMediaService {

    /**
     * Starts with a fixed name and id. requestSkillList swaps in the SDK's bean whose name passes
     * isXmly, so later requests send the SDK's id when a match exists. It is the fallback skill
     * for the other requests and the only entry kept in skills.
     */
    private var XMLY_SKILL: SkillBean = SkillBean()

    /**
     * Replaced in requestSkillList by any bean whose name passes isDingdang; when several match,
     * the last one wins.
     */
    private var DINGDANG_SKILL: SkillBean = SkillBean()

    /**
     * Set only in init, with a fixed name and id.
     */
    private val XMLY_CHILD_MUSIC: SkillBean = SkillBean()

    private val XMLY_CHILD_STORY: SkillBean = SkillBean()

    private val handler = Handler(Looper.getMainLooper())

    /**
     * Localized text read once from resources in init. Most failure callbacks send it in place of
     * the SDK's message, while the SDK's error code is passed through unchanged.
     */
    private val qualerixErrorMsg: String

    /**
     * Empty until the first requestSkillList reply arrives, whether it succeeds or fails. After
     * that it holds only XMLY_SKILL, and hasSkills() lets later requests skip fetching the list
     * again.
     */
    private var skills: ArrayList<SkillBean> = arrayListOf()

    init {
        XMLY_SKILL.skillName = "喜马拉雅"
        XMLY_SKILL.skillId = "RC528E2DD8E745E195173D9F8BE48436"
        DINGDANG_SKILL.skillName = "叮当音乐"
        DINGDANG_SKILL.skillId = "R52316B3AFEA4C13A5C5388A419CDA83"
        XMLY_CHILD_MUSIC.skillName = "xmlychildmusic"
        XMLY_CHILD_MUSIC.skillId = "RD4724382C28463C824C424808D01A79"
        XMLY_CHILD_STORY.skillName = "xmlychildstory"
        XMLY_CHILD_STORY.skillId = "R165ECD08C90491B89C809753D1F322F"
        // The context is used only here to read the string; it is not kept as a field.
        qualerixErrorMsg = context.getString(R.string.qualerix_request_error)
        // Registration happens in the constructor, so each instance receives SDKMediaEvent posts
        // through onReceivedMediaMessage as soon as it is built.
        EventBus.getDefault().register(this)
    }

    /**
     * Always fetches the skill list again, even when skills is already filled, then turns each
     * cached skill into a Tab of id and name. Since requestSkillList leaves only XMLY_SKILL in
     * skills, the result is a single tab.
     */
    override fun requestHomeTabList(callback: ISpeakerDataCallback<List<Tab>>) {
        requestSkillList(object : ISkillsCallback {
            override fun invoke() {
                val result = arrayListOf<Tab>()
                skills.forEach {
                    result.add(Tab(it.skillId, it.skillName))
                }
                handler.post {
                    callback.onSuccess(result)
                }
            }
        })
    }

    /**
     * The tab argument is not used: the home page is always requested for XMLY_SKILL. A null
     * response yields an empty list, reported as success rather than failure.
     */
    override fun requestHome(tab: String, callback: ISpeakerDataCallback<List<Component>>) {
        val qualerixCallback = object : IGetMediaHomeDataCallBack {
            override fun onSucceed(response: MediaHomeV3Data?) {
                val list = response?.toHomeComponents() ?: arrayListOf()
                handler.post {
                    callback.onSuccess(list)
                }
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                handler.post {
                    callback.onFailed(errorCode, qualerixErrorMsg)
                }
            }
        }
        // The callback object is built first so both branches share it. The else branch defers the
        // request until the skill list reply has had a chance to replace XMLY_SKILL.
        if (this.hasSkills()) {
            QualerixMobileSDK.media.requestHomeIntent(XMLY_SKILL.skillId, qualerixCallback)
        } else {
            requestSkillList(object : ISkillsCallback {
                override fun invoke() {
                    QualerixMobileSDK.media.requestHomeIntent(XMLY_SKILL.skillId, qualerixCallback)
                }
            })
        }
    }

    override fun requestAlbumList(
        groupId: String,
        extra: String,
        pageSize: Int,
        pageIndex: Int,
        callback: ISpeakerDataCallback<List<ListItem>>
    ) {
        TuyaSpeakerSDK.getService().account.checkUserSession()
        val qualerixCallback = object : IGetMediaListDataCallBack {
            override fun onSucceed(response: MediaListV3Data?) {
                // A null response is reported as success with an empty list.
                val list = response?.toList() ?: arrayListOf()
                handler.post {
                    callback.onSuccess(list)
                }
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                handler.post {
                    callback.onFailed(errorCode, qualerixErrorMsg)
                }
            }

        }
        // start and inclusive end index of the requested page
        val offset = pageSize * pageIndex
        // For pageSize 20 and pageIndex 2 this gives offset 40 and limit 59, so pageIndex counts
        // from zero.
        val limit = offset + pageSize - 1
        if (this.hasSkills()) {
            QualerixMobileSDK.media.requestListIntent(XMLY_SKILL.skillId, groupId, extra, offset, limit, "", qualerixCallback)
        } else {
            requestSkillList(object : ISkillsCallback {
                override fun invoke() {
                    QualerixMobileSDK.media.requestListIntent(XMLY_SKILL.skillId, groupId, extra, offset, limit, "", qualerixCallback)
                }
            })
        }
    }

    override fun requestAlbumDetail(
        groupId: String,
        pageSize: Int,
        pageIndex: Int,
        callback: ISpeakerDataCallback<Detail>
    ) {
        TuyaSpeakerSDK.getService().account.checkUserSession()
        val qualerixCallback = object : IGetMediaWareDetailDataCallBack {
            override fun onSucceed(response: MediaDetailV3Data?) {
                // groupId is passed into the conversion. A null response gives a null detail,
                // which is still delivered through onSuccess.
                val detail = response?.toDetail(groupId)
                handler.post {
                    callback.onSuccess(detail)
                }
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                handler.post {
                    callback.onFailed(errorCode, qualerixErrorMsg)
                }
            }
        }
        // start and inclusive end index of the requested page
        val offset = pageSize * pageIndex
        // Same zero-based paging as requestAlbumList: pageSize 10 and pageIndex 0 give offset 0
        // and limit 9.
        val limit = offset + pageSize - 1
        if (this.hasSkills()) {
            QualerixMobileSDK.media.requestDetailIntent(XMLY_SKILL.skillId, groupId, offset, limit, "", "", qualerixCallback)
        } else {
            requestSkillList(object : ISkillsCallback {
                override fun invoke() {
                    QualerixMobileSDK.media.requestDetailIntent(XMLY_SKILL.skillId, groupId, offset, limit, "", "", qualerixCallback)
                }
            })
        }
    }

    /**
     * With no skill id cached from a successful requestPlay, every skill is queried; otherwise
     * only the cached skill is asked.
     */
    override fun requestPlayInfo(callback: ISpeakerDataCallback<MediaControlInfo>) {
        if (MusicPlayerCache.getInstance().skillId == null) {
            requestPlayInfoByDefault(callback)
        } else {
            // The cache is read a second time here. The XMLY_SKILL fallback applies only if the
            // value turns null between the two reads.
            val skillId = MusicPlayerCache.getInstance().skillId ?: XMLY_SKILL.skillId
            requestPlayInfoBySkillId(skillId, callback)
        }
    }

    /**
     * songId is always played on XMLY_SKILL. Only after the SDK reports success is that skill id
     * stored in MusicPlayerCache, which then routes resume, pause, previous, next and
     * requestPlayInfo to it.
     */
    override fun requestPlay(songId: String, callback: ISpeakerCallback) {
        val qualerixCallback = object : IMediaWareControlCallback {
            override fun onSucceed(response: MediaWareControlData?) {
                MusicPlayerCache.getInstance().withSkillId(XMLY_SKILL.skillId)
                handler.post {
                    callback.onSuccess()
                }
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                handler.post {
                    callback.onFailed(errorCode, qualerixErrorMsg)
                }
            }

        }
        if (this.hasSkills()) {
            QualerixMobileSDK.media.requestPlayIntent(XMLY_SKILL.skillId, songId, qualerixCallback)
        } else {
            requestSkillList(object : ISkillsCallback {
                override fun invoke() {
                    QualerixMobileSDK.media.requestPlayIntent(XMLY_SKILL.skillId, songId, qualerixCallback)
                }
            })
        }
    }

    override fun requestResume(callback: ISpeakerCallback) {
        val qualerixCallback = object : IMediaWareControlCallback {
            override fun onSucceed(response: MediaWareControlData?) {
                handler.post {
                    callback.onSuccess()
                }
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                handler.post {
                    callback.onFailed(errorCode, qualerixErrorMsg)
                }
            }

        }
        // Targets the skill id of the last successful play, or XMLY_SKILL when none is cached.
        if (this.hasSkills()) {
            QualerixMobileSDK.media.requestResumeIntent(MusicPlayerCache.getInstance().skillId
                    ?: XMLY_SKILL.skillId, qualerixCallback)
        } else {
            requestSkillList(object : ISkillsCallback {
                override fun invoke() {
                    QualerixMobileSDK.media.requestResumeIntent(MusicPlayerCache.getInstance().skillId
                            ?: XMLY_SKILL.skillId, qualerixCallback)
                }
            })
        }
    }

    override fun requestPause(callback: ISpeakerCallback) {
        val qualerixCallback = object : IMediaWareControlCallback {
            override fun onSucceed(response: MediaWareControlData?) {
                handler.post {
                    callback.onSuccess()
                }
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                handler.post {
                    callback.onFailed(errorCode, qualerixErrorMsg)
                }
            }

        }
        // Uses the same skill choice as requestResume: the cached skill id first, then XMLY_SKILL.
        if (this.hasSkills()) {
            QualerixMobileSDK.media.requestPauseIntent(MusicPlayerCache.getInstance().skillId
                    ?: XMLY_SKILL.skillId, qualerixCallback)
        } else {
            requestSkillList(object : ISkillsCallback {
                override fun invoke() {
                    QualerixMobileSDK.media.requestPauseIntent(MusicPlayerCache.getInstance().skillId
                            ?: XMLY_SKILL.skillId, qualerixCallback)
                }
            })
        }
    }

    /**
     * Success is reported with null info, so callers get no track data from this call. The failure
     * callback passes the SDK's code with an empty message instead of qualerixErrorMsg.
     */
    override fun requestPrevious(callback: ISpeakerDataCallback<MediaControlInfo>) {
        val qualerixCallback = object : IMediaWareControlCallback {
            override fun onSucceed(response: MediaWareControlData?) {
                handler.post {
                    callback.onSuccess(null)
                }
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                handler.post {
                    callback.onFailed(errorCode, "")
                }
            }

        }
        if (this.hasSkills()) {
            QualerixMobileSDK.media.requestPreviousIntent(MusicPlayerCache.getInstance().skillId
                    ?: XMLY_SKILL.skillId, qualerixCallback)
        } else {
            requestSkillList(object : ISkillsCallback {
                override fun invoke() {
                    QualerixMobileSDK.media.requestPreviousIntent(MusicPlayerCache.getInstance().skillId
                            ?: XMLY_SKILL.skillId, qualerixCallback)
                }
            })
        }
    }

    /**
     * Mirrors requestPrevious: same skill choice, a null success payload and an empty failure
     * message.
     */
    override fun requestNext(callback: ISpeakerDataCallback<MediaControlInfo>) {
        val qualerixCallback = object : IMediaWareControlCallback {
            override fun onSucceed(response: MediaWareControlData?) {
                handler.post {
                    callback.onSuccess(null)
                }
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                handler.post {
                    callback.onFailed(errorCode, "")
                }
            }

        }
        if (this.hasSkills()) {
            QualerixMobileSDK.media.requestNextIntent(MusicPlayerCache.getInstance().skillId
                    ?: XMLY_SKILL.skillId, qualerixCallback)
        } else {
            requestSkillList(object : ISkillsCallback {
                override fun invoke() {
                    QualerixMobileSDK.media.requestNextIntent(MusicPlayerCache.getInstance().skillId
                            ?: XMLY_SKILL.skillId, qualerixCallback)
                }
            })
        }
    }

    override fun getPlayList(callback: ISpeakerDataCallback<List<MediaInfo>>) {
    }

    override fun requestProgress(callback: ISpeakerCallback) {
    }

    override fun requestPlayInPlayList(index: Int, callback: ISpeakerDataCallback<MediaControlInfo>) {
    }

    override fun requestPlayMode(mode: PlayMode, callback: ISpeakerCallback) {
    }

    override fun getPlayMode(callback: ISpeakerDataCallback<PlayMode>) {
    }

    /**
     * Thanks to the registration in init, EventBus calls this on the main thread for each
     * SDKMediaEvent. The template is converted with the event's appId, in the place where other
     * calls pass a skill id, and republished on RxBus.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceivedMediaMessage(sdkMediaEvent: SDKMediaEvent) {
        val template = sdkMediaEvent.template
        val playInfo = template.toPlayInfo(sdkMediaEvent.appId)
        RxBus.post(playInfo)
    }

    /**
     * Replaces the contents of skills on both outcomes, so once any reply arrives hasSkills()
     * stays true. The continuation runs directly in the SDK callback, not through the handler.
     */
    private fun requestSkillList(callback: ISkillsCallback?) {
        QualerixMobileSDK.media.requestSkillListIntent(object : IMediaWareSkillListCallback {
            override fun onSucceed(skills: List<SkillBean>?) {
                this@QualerixMediaServiceImpl.skills.clear()
                skills?.forEach {
                    // If several beans match, the last one wins. With no match, XMLY_SKILL keeps
                    // its hard-coded values.
                    if (this@QualerixMediaServiceImpl.isXmly(it.skillName)) {
                        this@QualerixMediaServiceImpl.XMLY_SKILL = it
                    }
                    if (this@QualerixMediaServiceImpl.isDingdang(it.skillName)) {
                        this@QualerixMediaServiceImpl.DINGDANG_SKILL = it
                    }
                }
                // Only XMLY_SKILL is cached, whatever else the SDK returned.
                this@QualerixMediaServiceImpl.skills.add(XMLY_SKILL)
                callback?.invoke()
            }

            // A failed fetch still fills skills with the current XMLY_SKILL and runs the pending
            // request, so it proceeds with that id instead of failing.
            override fun onFailed(errorCode: String?, errorMsg: String?) {
                this@QualerixMediaServiceImpl.skills.clear()
                this@QualerixMediaServiceImpl.skills.add(XMLY_SKILL)
                callback?.invoke()
            }
        })
    }

    /**
     * A null response, or one with no item, is reported as success with null info, not as a
     * failure.
     */
    private fun requestPlayInfoBySkillId(skillId: String, callback: ISpeakerDataCallback<MediaControlInfo>) {
        val qualerixCallback = object : IMediaPlayInfoCallback {
            override fun onSucceed(response: MediaEventTemplate?) {
                val playInfo = if (response != null && response.item != null) {
                    response.toPlayInfo(skillId)
                } else {
                    null
                }
                handler.post {
                    callback.onSuccess(playInfo)
                }
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                handler.post {
                    callback.onFailed(errorCode, qualerixErrorMsg)
                }
            }
        }
        if (this.hasSkills()) {
            QualerixMobileSDK.media.requestPlayInfoIntent(skillId, qualerixCallback)
        } else {
            requestSkillList(object : ISkillsCallback {
                override fun invoke() {
                    QualerixMobileSDK.media.requestPlayInfoIntent(skillId, qualerixCallback)
                }
            })
        }
    }

    /**
     * Fetches the skill list again without touching the skills field or XMLY_SKILL, then asks
     * every returned skill for its play info. If the fetch fails, only the current XMLY_SKILL is
     * asked.
     */
    private fun requestPlayInfoByDefault(callback: ISpeakerDataCallback<MediaControlInfo>) {
        QualerixMobileSDK.media
            .requestSkillListIntent(object : IMediaWareSkillListCallback {
                override fun onSucceed(skills: MutableList<SkillBean>?) {
                    val skillArrayList = arrayListOf<SkillBean>()
                    skills?.forEach {
                        skillArrayList.add(it)
                    }
                    getAllPlayInfos(skillArrayList, callback)
                }

                override fun onFailed(errorCode: String?, errorMsg: String?) {
                    getAllPlayInfos(arrayListOf(XMLY_SKILL), callback)
                }
            })
    }

    /**
     * Fires one play-info request per skill at once. completed counts successes and failures
     * alike. When it reaches skills.size, onAllSucceed runs if any skill replied, else
     * onAllFailed.
     */
    private fun getAllPlayInfos(skills: List<SkillBean>, callback: ISpeakerDataCallback<MediaControlInfo>) {
        // Shared by all the SDK callbacks. Each reply increments it once, so only the reply that
        // makes it equal skills.size triggers the final report.
        val completed = AtomicInteger(0)
        // Filled only by successful replies, in the order they arrive. A reply without an item is
        // stored as null, so it still makes the map non-empty.
        val map = LinkedHashMap<SkillBean, MediaEventTemplate?>()

        // Reports the first skill that is playing an item, otherwise the Ximalaya play info.
        fun onAllSucceed() {
            // Holds the non-null template of a skill whose name passes isXmly; it is reported when
            // no skill is playing.
            var xmlyPlayInfo: MediaEventTemplate? = null
            map.forEach { (skillBean, value) ->
                value?.let {
                    if (this@QualerixMediaServiceImpl.isXmly(skillBean.skillName)) {
                        xmlyPlayInfo = value
                    }
                    // The comparison is lower-cased, so "PLAYING" or "Playing" also match; a null
                    // state never matches.
                    val state = it.controlInfo?.state?.toLowerCase()
                    if ("playing" == state) {
                        val id = value.item?.id
                        // A playing skill with a null or empty item id is passed over rather than
                        // reported.
                        if (!TextUtils.isEmpty(id)) {
                            handler.post {
                                callback.onSuccess(value.toPlayInfo(skillBean.skillId))
                            }
                            // Map.forEach is inline here, so this returns from onAllSucceed
                            // itself. Only the first playing skill in reply order is reported.
                            return
                        }
                    }
                }
            }
            handler.post {
                // When no skill is playing, this reports the remembered template converted with
                // XMLY_SKILL's id, or null when no matching skill returned an item.
                callback.onSuccess(xmlyPlayInfo?.toPlayInfo(this@QualerixMediaServiceImpl.XMLY_SKILL.skillId))
            }
        }

        // errorMessage is not used; the caller gets the error code of the last failing reply
        // together with qualerixErrorMsg.
        fun onAllFailed(errorCode: String?, errorMessage: String?) {
            handler.post {
                callback.onFailed(errorCode, qualerixErrorMsg)
            }
        }

        // With no skills, the counter would never reach skills.size. The result is therefore
        // reported at once: success with null info.
        if (skills.isEmpty()) {
            onAllSucceed()
            return
        }
        skills.forEach { skill ->
            QualerixMobileSDK.media
                .requestPlayInfoIntent(skill.skillId, object : IMediaPlayInfoCallback {
                    override fun onSucceed(response: MediaEventTemplate?) {
                        map[skill] = if (response?.item == null) null else response
                        // Example: three skills reply in any order, say A succeeds, B fails and C
                        // succeeds. Whichever reply arrives third sees the count reach 3 and
                        // triggers the report.
                        if (completed.incrementAndGet() == skills.size) {
                            onAllSucceed()
                        }
                    }

                    override fun onFailed(errorCode: String?, errorMsg: String?) {
                        if (completed.incrementAndGet() == skills.size) {
                            // Successes always add an entry, so map is empty only if every reply
                            // failed. In that case the last failure is reported; otherwise the
                            // stored successes are evaluated.
                            if (map.isEmpty()) onAllFailed(errorCode, errorMsg) else onAllSucceed()
                        }
                    }
                })
        }
    }

    private fun hasSkills(): Boolean {
        return skills.isNotEmpty()
    }

    /**
     * A substring match: any skill name containing the fixed name counts.
     */
    private fun isXmly(summary: String): Boolean = summary.contains("喜马拉雅")

    /**
     * Either of the two substrings is enough for a match.
     */
    private fun isDingdang(summary: String): Boolean = summary.contains("腾讯") || summary.contains("叮当")

    /**
     * Continuation run after requestSkillList has refilled skills, on success and on failure
     * alike.
     */
    interface ISkillsCallback {
        operator fun invoke()
    }

}
