/*
 * Holds the latest known state of the speaker's current track in one process-wide instance.
 * Callers chain the with* setters, or copy a whole MediaControlInfo with withMediaEventTemplate,
 * and then call post to run the single registered listener. init clears every field and drops the
 * listener. Some getters reshape stored values: bgUrl falls back to coverUrl, state reads
 * lower-cased, and totalVolume is only kept for one speaker type.
 */
package com.tuya.mobile.speaker.media.cache

import android.text.TextUtils
import com.tuya.mobile.speaker.SpeakerType
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.media.entity.PlayMode
import com.tuya.mobile.speaker.media.entity.play.MediaControlInfo
import java.util.Locale

class MusicPlayerCache private constructor() {
    var skillId: String? = null
        private set

    var id: String? = null
        private set

    var title: String? = null
        private set

    var subTitle: String? = null
        private set

    var bgUrl: String? = null
        private set
        get() = if (field.isNullOrEmpty()) coverUrl else field

    var coverUrl: String? = null
        private set

    var currentVolume: String? = null
        private set

    var totalVolume: String? = null
        private set
        get() {
            // Only QUALERIX reports its own maximum. Every other type reads a fixed "100",
            // whatever withTotalVolume stored.
            return if (TuyaSpeakerSDK.getType() == SpeakerType.QUALERIX) {
                field
            } else {
                "100"
            }
        }

    var offset: String? = null
        private set

    var duration: String? = null
        private set

    /**
     * One listener only: setting a new one replaces the old one.
     */
    private var playEventListener: (() -> Unit)? = null

    var playMode: PlayMode? =null
        private set

    /**
     * Starts true, and withMediaEventTemplate sets it back to true when the info has no loop flag.
     */
    var loop = true
        private set

    var state: String? = null
        private set
        get() = field?.lowercase(Locale.getDefault())

    fun withSkillId(skillId: String?): MusicPlayerCache {
        this.skillId = skillId
        return this
    }

    fun withId(id: String?): MusicPlayerCache {
        this.id = id
        return this
    }

    fun withTitle(title: String?): MusicPlayerCache {
        this.title = title
        return this
    }

    fun withSubTitle(subTitle: String?): MusicPlayerCache {
        this.subTitle = subTitle
        return this
    }

    fun withBgUrl(bgUrl: String?): MusicPlayerCache {
        this.bgUrl = bgUrl
        return this
    }

    fun withCoverUrl(coverUrl: String?): MusicPlayerCache {
        this.coverUrl = coverUrl
        return this
    }

    fun withCurrentVolume(currentVolume: String?): MusicPlayerCache {
        this.currentVolume = currentVolume
        return this
    }

    fun withTotalVolume(totalVolume: String?): MusicPlayerCache {
        this.totalVolume = totalVolume
        return this
    }

    fun withPlayEventListener(listener: (() -> Unit)?): MusicPlayerCache {
        this.playEventListener = listener
        return this
    }

    fun withState(state: String?): MusicPlayerCache {
        this.state = state?.lowercase(Locale.getDefault())
        return this
    }

    fun withPlayMode(mode: PlayMode?): MusicPlayerCache {
        this.playMode = mode
        return this
    }

    fun withOffset(offset: String): MusicPlayerCache {
        this.offset = offset
        return this
    }

    fun withDuration(duration: String): MusicPlayerCache {
        this.duration = duration
        return this
    }

    fun withMediaEventTemplate(mediaControlInfo: MediaControlInfo?): MusicPlayerCache {
        this.skillId = mediaControlInfo?.skillId
        this.id = mediaControlInfo?.mediaInfo?.songId
        this.title = mediaControlInfo?.mediaInfo?.title
        this.subTitle = mediaControlInfo?.mediaInfo?.subtitle
        this.bgUrl = mediaControlInfo?.mediaInfo?.backgroundUrl
        this.coverUrl = mediaControlInfo?.mediaInfo?.coverUrl
        // Offset and duration are overwritten only by non-empty values, so an event without them
        // keeps the last position. All other fields are replaced, even by null.
        if (!TextUtils.isEmpty(mediaControlInfo?.mediaInfo?.offset)) {
            this.offset = mediaControlInfo?.mediaInfo?.offset
        }
        if (!TextUtils.isEmpty(mediaControlInfo?.mediaInfo?.duration)) {
            this.duration = mediaControlInfo?.mediaInfo?.duration
        }
        this.loop = mediaControlInfo?.mediaControl?.loop ?: true
        this.state = mediaControlInfo?.mediaControl?.state?.lowercase(Locale.getDefault())
        return this
    }

    fun post() {
        // The listener gets no arguments, so it only sees new values if the setters ran before
        // post.
        playEventListener?.invoke()
    }

    /**
     * Also resets loop to true and removes the listener, so post does nothing until
     * withPlayEventListener is called again.
     */
    fun init() {
        skillId = null
        id = null
        title = null
        subTitle = null
        bgUrl = null
        coverUrl = null
        loop = true
        state = null
        playMode = null
        currentVolume = null
        totalVolume = null
        offset = null
        duration = null
        playEventListener = null
    }

    companion object {
        /**
         * Java sees this getter as instance(); getInstance below returns the same object under the
         * usual Java name.
         */
        @get:JvmName("instance")
        val instance: MusicPlayerCache by lazy {
            // by lazy is synchronized by default, so one object is built even on concurrent first
            // access. init here just sets the starting defaults.
            MusicPlayerCache().apply {
                init()
            }
        }

        fun getInstance() = instance
    }
}
