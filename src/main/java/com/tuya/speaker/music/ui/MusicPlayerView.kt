/*
 * A compact music player bar that mirrors the shared MusicPlayerCache. syncPlayState reads the
 * title, cover URL, subtitle and state from the cache, hides the bar when there is no title, and
 * otherwise fills the texts and sets the control icon and spinning cover. The control button sends
 * pause or resume requests to the speaker SDK media service. The list button fetches the play list
 * into a MusicPlayList, and choosing an item there calls requestPlayInPlayList, which writes the
 * result back into the cache and posts a SYNC_PLAY_STATE intent on RxBus. The view never calls
 * syncPlayState itself, so callers must run it after the cache changes.
 */
package com.tuya.speaker.music.ui

import android.animation.ObjectAnimator
import android.app.Activity
import android.content.Context
import android.content.Intent
import android.text.TextUtils
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.CircleCrop
import com.bumptech.glide.request.RequestOptions
import com.tuya.android.core.ext.throttleFirst
import com.tuya.android.core.utils.ToastUtils
import com.tuya.mobile.speaker.ISpeakerCallback
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.event.RxBus
import com.tuya.mobile.speaker.media.cache.MusicPlayerCache
import com.tuya.mobile.speaker.media.entity.play.MediaControlInfo
import com.tuya.mobile.speaker.media.entity.play.MediaInfo
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.android.common.utils.TuyaUtil
import com.tuya.speaker.music.R

import io.reactivex.functions.Consumer

class MusicPlayerView
constructor(context: Context, attrs: AttributeSet?) : FrameLayout(context, attrs) {

    lateinit var ivMusicAlbum: ImageView
    lateinit var tvMusicTitle: TextView
    lateinit var tvMusicSubTitle: TextView
    lateinit var ivMusicControl: ImageButton
    lateinit var ivMusicAlbumList: ImageButton

    // Created on first access, after init has bound ivMusicAlbum. initCoverAnim never returns
    // null, so every ?. call below runs.
    private val coverAnim: ObjectAnimator? by lazy {
        initCoverAnim()
    }

    // Built on first use; its callback receives the index of the item the user picked.
    private val playList: MusicPlayList by lazy {
        MusicPlayList(context) {
            requestPlayInPlayList(it)
        }
    }

    // Kotlin runs initializers in declaration order, so this runs before imgCoverUrl is set to "".
    // init does not read imgCoverUrl.
    init {
        init(context)
    }

    // Holds the last cover URL handed to Glide, so the cover reloads only when the cache URL
    // differs. It is cleared when the bar hides, so the next show reloads the cover.
    var imgCoverUrl: String? = ""

    private fun init(context: Context) {
        LayoutInflater.from(context).inflate(R.layout.music_player_view, this, true)

        tvMusicTitle = findViewById(R.id.tvMusicTitle)
        tvMusicSubTitle = findViewById(R.id.tvMusicSubTitle)
        ivMusicAlbum = findViewById(R.id.ivMusicAlbum)
        ivMusicControl = findViewById(R.id.ivMusicControl)
        ivMusicAlbumList = findViewById<ImageButton>(R.id.ivMusicAlbumList)

        Glide.with(this)
            .load(R.drawable.music_player_action_list1)
            .into(ivMusicAlbumList)

        // Only a "playing" or "paused" state, in any letter case, sends a request; a null or other
        // state does nothing. The icon does not change here, only on a later syncPlayState.
        ivMusicControl.setOnClickListener {
            if ("playing" == (MusicPlayerCache.instance.state?.toLowerCase())) {
                requestPauseIntent()
            } else if ("paused" == (MusicPlayerCache.instance.state?.toLowerCase())) {
                requestResumeIntent()
            }
        }

        this.throttleFirst(Consumer {
            MusicPlayerActivity.showMediaPlay(context)
        })

        ivMusicAlbumList.throttleFirst(Consumer {
            requestPlayList()
        })
    }

    // One full 360° turn every 20 000 ms at constant speed, restarting forever. For example, after
    // 5 s the cover sits at 90°.
    private fun initCoverAnim(): ObjectAnimator {
        val cover = ObjectAnimator.ofFloat(ivMusicAlbum, "rotation", 0f, 360f)
        cover.duration = 20_000
        cover.interpolator = LinearInterpolator()
        cover.repeatCount = ObjectAnimator.INFINITE
        cover.repeatMode = ObjectAnimator.RESTART
        return cover
    }

    /**
     * 复位同步监听播放状态
     */
    fun syncPlayState() {
        // An empty or null title collapses the bar to zero height. This needs layoutParams to
        // exist, so the view must already have a parent.
        if (TextUtils.isEmpty(MusicPlayerCache.instance.title)) {
            layoutParams.height = 0
            imgCoverUrl = ""
            return
        }
        // 60 dp in pixels, for example 180 px at density 3.
        layoutParams.height = TuyaUtil.dip2px(context, 60f)

        val coverUrl = MusicPlayerCache.instance.coverUrl
        // An empty new URL keeps both the old image and imgCoverUrl unchanged.
        if (!TextUtils.equals(imgCoverUrl, coverUrl)) {
            if (!TextUtils.isEmpty(coverUrl)) {
                imgCoverUrl = coverUrl
                L.d("jdoe", "audio play image：$coverUrl")
                Glide.with(this)
                    .load(coverUrl)
                    .apply(RequestOptions.bitmapTransform(CircleCrop()))
                    .into(ivMusicAlbum)
            }
        }

        L.d("jdoe", "audio play state：${MusicPlayerCache.instance.state?.toLowerCase()}")

        tvMusicTitle.text = MusicPlayerCache.instance.title
        // Without a subtitle, the second line repeats the title.
        if (TextUtils.isEmpty(MusicPlayerCache.instance.subTitle)) {
            tvMusicSubTitle.text = MusicPlayerCache.instance.title
        } else {
            tvMusicSubTitle.text = MusicPlayerCache.instance.subTitle
        }
        // Any state other than playing or paused, including null, is treated as stopped.
        if ("playing" == (MusicPlayerCache.instance.state?.toLowerCase())) {
            playState()
        } else if ("paused" == (MusicPlayerCache.instance.state?.toLowerCase())) {
            pauseState()
        } else {
            stopState()
        }
    }

    private fun playState() {
        Glide.with(this)
            .load(R.drawable.music_player_action_pause1)
            .into(ivMusicControl)
        // resume continues from the angle where pause left the cover. start on a fresh or
        // cancelled animator begins again at 0°.
        if (coverAnim?.isPaused == true) {
            coverAnim?.resume()
        } else {
            coverAnim?.start()
        }
    }

    private fun pauseState() {
        Glide.with(this)
            .load(R.drawable.music_player_action_play1)
            .into(ivMusicControl)
        // Pausing an animator that never started would do nothing useful, so it is skipped.
        if (coverAnim?.isStarted == true) {
            coverAnim?.pause()
        }
    }

    // Stopping cancels the spin and leaves the cover at its current angle. The control icon keeps
    // whatever it last showed.
    private fun stopState() {
        if (coverAnim?.isStarted == true) {
            coverAnim?.cancel()
        }
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Ends the infinite animation so it does not keep running after the view leaves the
        // window. If coverAnim was never used, this first creates it.
        coverAnim?.cancel()
    }

    private fun requestPauseIntent() {
        TuyaSpeakerSDK.getService()
            .media
            .requestPause(object : ISpeakerCallback {
                override fun onSuccess() {
                    // Replies can arrive after the view is detached, so they return early. On
                    // success nothing more happens; the icon waits for a later syncPlayState.
                    if (!isAttachedToWindow) return

                }

                override fun onFailed(errorCode: String?, errorMsg: String?) {
                    if (!isAttachedToWindow) return
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils.show(context, errorMsg)
                    }
                }
            })
    }

    private fun requestResumeIntent() {
        TuyaSpeakerSDK.getService()
            .media
            .requestResume(object : ISpeakerCallback {
                override fun onSuccess() {
                    if (!isAttachedToWindow) return

                }

                override fun onFailed(errorCode: String?, errorMsg: String?) {
                    if (!isAttachedToWindow) return

                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils.show(context, errorMsg)
                    }
                }
            })
    }


    private fun requestPlayList() {
        TuyaSpeakerSDK.getService()
            .media
            .getPlayList(object : ISpeakerDataCallback<MutableList<MediaInfo>> {
                override fun onSuccess(data: MutableList<MediaInfo>?) {
                    // Treats the view's context as an Activity and drops replies that arrive after
                    // it is destroyed.
                    if ((context as Activity).isDestroyed) return

                    // A null list becomes empty. The highlight is set before show, so the dialog
                    // opens with the current song marked.
                    playList.setData(data ?: arrayListOf())
                    syncPlayingAnimation()
                    playList.show()
                }

                override fun onFailed(errorCode: String?, errorMsg: String?) {
                    if ((context as Activity).isDestroyed) return

                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils.show(context, errorMsg)
                    }
                }
            })
    }

    private fun requestPlayInPlayList(index: Int) {
        TuyaSpeakerSDK.getService()
            .media
            .requestPlayInPlayList(index, object : ISpeakerDataCallback<MediaControlInfo> {
                override fun onSuccess(data: MediaControlInfo?) {
                    if ((context as Activity).isDestroyed) return

                    // A null reply changes nothing. Offset "0" starts the chosen song from the
                    // beginning in the cache before posting. The RxBus intent lets other listeners
                    // refresh.
                    if (data != null) {
                        MusicPlayerCache.instance
                            .withMediaEventTemplate(data)
                            .withOffset("0")
                            .post()
                        RxBus.post(Intent("SYNC_PLAY_STATE"))
                        syncPlayingAnimation()
                    }
                }

                override fun onFailed(errorCode: String?, errorMsg: String?) {
                    if ((context as Activity).isDestroyed) return
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils.show(context, errorMsg)
                    }
                }
            })
    }

    // indexOfFirst gives -1 when the cached id is not in the list. For example, list ids [a, b,
    // c], cached id b and state "Playing" lead to play(1, true).
    private fun syncPlayingAnimation() {
        playList.play(playList.getData().indexOfFirst {
            it.songId == MusicPlayerCache.instance.id
        }, "playing" == (MusicPlayerCache.instance.state?.toLowerCase()))
    }


}
