/*
 * Shows and controls what a speaker is playing through the TuyaSpeakerSDK media and device
 * services, with MusicPlayerCache as the shared state. Request callbacks write their results into
 * the cache and post them. The play-event listener registered in initView then redraws the title,
 * images, buttons, progress and volume from that cache. onCreate either requests playback of a
 * song passed in the Intent or fetches the current play info, and until one of these succeeds
 * playInfoSuccess blocks every control. Progress moves on two Rx timers: a one-second local tick
 * that advances the cached offset, and a five-second poll that asks the SDK for progress;
 * onDestroy disposes them.
 */
package com.tuya.speaker.music.ui

import android.animation.ObjectAnimator
import android.animation.ValueAnimator
import android.content.Context
import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.os.Handler
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.view.animation.LinearInterpolator
import android.widget.ImageButton
import android.widget.ImageView
import android.widget.SeekBar

import androidx.appcompat.widget.AppCompatTextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.tuya.android.core.component.textview.MarqueeTextView
import com.tuya.android.core.ext.throttleFirst
import com.tuya.android.core.utils.StatusBarUtils
import com.tuya.android.core.utils.ToastUtils
import com.tuya.mobile.speaker.ISpeakerCallback
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.SpeakerType
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.event.RxBus
import com.tuya.mobile.speaker.media.cache.MusicPlayerCache
import com.tuya.mobile.speaker.media.entity.PlayMode
import com.tuya.mobile.speaker.media.entity.play.MediaControlInfo
import com.tuya.mobile.speaker.media.entity.play.MediaInfo
import com.tuya.smart.utils.ToastUtil
import com.tuya.speaker.common.base.ParentActivity
import com.tuya.speaker.common.blur.BlurTransformation
import com.tuya.speaker.common.widget.refresh.Loading
import com.tuya.speaker.music.R
import com.tuya.speaker.music.utils.getChangeVolume
import com.tuya.speaker.music.utils.getCurrentVolumePer
import com.tuya.speaker.music.utils.getPlayProgressEndTime

import io.reactivex.Observable
import io.reactivex.Observer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.disposables.Disposable

import java.util.ArrayList
import java.util.concurrent.TimeUnit

class MusicPlayerActivity : ParentActivity() {
    /**
     * Lazy, so the animator is built on first use in renderView, which runs only after
     * setContentView; only then can findViewById return the cover view to rotate.
     */
    private val coverAnim by lazy {
        initCoverAnim()
    }
    /**
     * Becomes true only when requestPlayInfoIntent or requestPlayIntent succeeds; until then
     * actionClickCheck rejects every button tap and volume change without any message.
     */
    private var playInfoSuccess = false

    /**
     * URL last handed to Glide for the blurred background; renderImage compares against it so an
     * unchanged URL is not reloaded on each render.
     */
    private var bgUrl: String? = null
    /**
     * URL last handed to Glide for the round cover, compared the same way as bgUrl.
     */
    private var coverUrl: String? = null
    /**
     * Subscription of the one-second local progress tick; set in onSubscribe and disposed on every
     * renderProgress, on pause, when progress reaches the duration, and in onDestroy.
     */
    private var progressDisposable: Disposable? = null
    /**
     * Subscription of the five-second progress poll; syncProgress disposes the old one before
     * creating a new one, so at most one poll runs at a time.
     */
    private var progressSync: Disposable? = null
    /**
     * Non-null and undisposed for one second after a next/previous tap; canNextOrPrev reads it to
     * drop further skips in that window.
     */
    private var actionTimer: Disposable? = null
    /**
     * Lazy list view; the lambda receives an index from the list and requests playback of the item
     * at that index.
     */
    private val playList by lazy {
        MusicPlayList(this) {
            requestPlayInPlayList(it)
        }
    }

    companion object {
        const val EXTRA_SONG_ID = "EXTRA_SONG_ID"
        const val EXTRA_IS_GO_PLAY = "EXTRA_IS_GO_PLAY"
        const val EXTRA_ACTION_LIST = "EXTRA_ACTION_LIST"
        /**
         * Milliseconds for one full turn of the cover.
         */
        const val COVER_ANIM_DURATION = 20000L
        /**
         * Step that the volume buttons add to or subtract from the 0..100 volume seek bar, e.g. 50
         * becomes 58 or 42.
         */
        const val PROGRESS_GRADE = 8

        /**
         * With isGoPlay true, onCreate asks the SDK to play songId; otherwise it only fetches what
         * is already playing. If context is null, startActivity is skipped.
         */
        fun showMediaPlay(context: Context?, songId: String? = null, isGoPlay: Boolean = false) {
            val intent = Intent(context, MusicPlayerActivity::class.java)
            intent.putExtra(EXTRA_IS_GO_PLAY, isGoPlay)
            intent.putExtra(EXTRA_SONG_ID, songId)
            context?.startActivity(intent)
        }

        /**
         * Opens the player without starting playback and flags onCreate to open the play list
         * automatically.
         */
        fun showMediaPlayWithList(context: Context?) {
            val intent = Intent(context, MusicPlayerActivity::class.java)
            intent.putExtra(EXTRA_IS_GO_PLAY, false)
            intent.putExtra(EXTRA_ACTION_LIST, true)
            context?.startActivity(intent)
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.music_activity_player)
        initView()
        // The delayed performClick goes through the same throttled handler and actionClickCheck as
        // a real tap. If the play info request has not succeeded within 501 ms, or the loading
        // view is still showing, the list does not open.
        if(intent.getBooleanExtra(EXTRA_ACTION_LIST, false)) {
            Handler().postDelayed({
                findViewById<ImageButton>(R.id.imgList).performClick()
            }, 501)
        }
        // Both branches show the loading view and set playInfoSuccess only on success, which is
        // what enables the controls.
        if (intent.getBooleanExtra(EXTRA_IS_GO_PLAY, false)) {
            requestPlayIntent()
        } else {
            // 进入页面先获取一次正在播放的信息
            requestPlayInfoIntent()
        }
        // Fills the cached play mode used by renderView and requestPlayMode; the getVolume call
        // that follows returns nothing here.
        getPlayMode()
        TuyaSpeakerSDK.getService().device.getVolume()
    }

    /**
     * Disposing the three subscriptions stops timers from touching views after destruction, and
     * the infinitely repeating animator is cancelled. SDK callbacks still pending are guarded by
     * isDestroyed checks instead.
     */
    override fun onDestroy() {
        super.onDestroy()
        progressDisposable?.dispose()
        progressSync?.dispose()
        actionTimer?.dispose()
        coverAnim?.cancel()
    }

    /**
     * renderView runs first, so whatever the cache already holds is drawn before any request
     * returns. Every control then passes through actionClickCheck before it sends anything.
     */
    private fun initView() {
        initToolbar()
        renderView()
        findViewById<ImageButton>(R.id.imgPause)?.throttleFirst {
            if (actionClickCheck()) {
                actionPausePlay()
            }
        }
        findViewById<ImageButton>(R.id.imgNext)?.throttleFirst {
            // Next and previous also need canNextOrPrev, which stays false for one second after
            // the last skip.
            if (actionClickCheck() && canNextOrPrev()) { // 如果正在快速切歌，不请求
                actionNext()
            }
        }
        findViewById<ImageButton>(R.id.imgPrev)?.throttleFirst {
            if (actionClickCheck() && canNextOrPrev()) { // 如果正在快速切歌，不请求
                actionPrev()
            }
        }
        findViewById<ImageButton>(R.id.imgList)?.throttleFirst {
            if (actionClickCheck()) {
                actionList()
            }
        }
        findViewById<ImageButton>(R.id.imgLoop)?.throttleFirst {
            if (actionClickCheck()) {
                actionLoop()
            }
        }
        findViewById<ImageView>(R.id.imgVolumeMinus).throttleFirst {
            if (actionClickCheck()) {
                actionVolumeMinus()
            }
        }
        findViewById<ImageView>(R.id.imgVolumePlus).throttleFirst {
            if (actionClickCheck()) {
                actionVolumePlus()
            }
        }
        // Only onStopTrackingTouch sends a volume, so dragging sends one request when the finger
        // lifts rather than one per step.
        findViewById<SeekBar>(R.id.volumeSeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener{
            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
            }

            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {
                seekBar?: return
                requestChangeVolume(getChangeVolume(seekBar.progress))
            }
        })
        // Each play event from the cache dismisses loading, redraws everything and re-marks the
        // current song in the list; the isDestroyed check guards against events that arrive after
        // the activity is gone.
        MusicPlayerCache.getInstance().withPlayEventListener {
            if (!isDestroyed) {
                dismissLoading()
                renderView()
                syncPlayingAnimation()
            }
        }
    }

    private fun initToolbar() {
        setSupportActionBar(findViewById(R.id.playerToolBar))
        supportActionBar?.setDisplayShowTitleEnabled(false)
        supportActionBar?.title = null
        setLightStatusBar()
        // Pushes the toolbar down by the status bar height.
        marginTop()
        findViewById<Toolbar>(R.id.playerToolBar).setNavigationIcon(ContextCompat.getDrawable(this, R.drawable.ic_back_dark))
        findViewById<Toolbar>(R.id.playerToolBar).setNavigationOnClickListener {
            onBackPressed()
        }
        findViewById<MarqueeTextView>(R.id.tvTitle).setTextColor(ContextCompat.getColor(this, R.color.text_title))
    }

    private fun setLightStatusBar() {
        setLightStatusBar(true)
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            StatusBarUtils.darkMode(this, true)
        }
    }

    private fun marginTop() {
        val statusBarHeight = StatusBarUtils.getStatusBarHeight(this)
        val toolBar = findViewById<Toolbar>(R.id.playerToolBar)
        // The cast requires the toolbar's parent to supply MarginLayoutParams; any other type
        // throws ClassCastException.
        val params = toolBar.layoutParams as ViewGroup.MarginLayoutParams
        params.topMargin = statusBarHeight
        findViewById<Toolbar>(R.id.playerToolBar).layoutParams = params
    }

    /**
     * Rebuilds the whole screen from MusicPlayerCache, so it can be called any number of times.
     * The loop and list buttons appear only for SpeakerType.TUYA.
     */
    private fun renderView() {
        findViewById<MarqueeTextView>(R.id.tvTitle).text = MusicPlayerCache.getInstance().title
        findViewById<AppCompatTextView>(R.id.tvSubTitle).text = MusicPlayerCache.getInstance().subTitle
        if (TuyaSpeakerSDK.getType() == SpeakerType.TUYA) {
            findViewById<ImageButton>(R.id.imgLoop).visibility = View.VISIBLE
            findViewById<ImageButton>(R.id.imgList).visibility = View.VISIBLE
        } else {
            findViewById<ImageButton>(R.id.imgLoop).visibility = View.GONE
            findViewById<ImageButton>(R.id.imgList).visibility = View.GONE
        }
        renderImage()
        // State is compared in lower case. Null or any state other than "playing" shows the play
        // icon and pauses the cover.
        when (MusicPlayerCache.getInstance().state?.toLowerCase()) {
            "playing" -> {
                findViewById<ImageButton>(R.id.imgPause)?.setImageResource(R.drawable.music_player_action_pause)
                // resume keeps the current angle after a pause; start is used only the first time,
                // beginning at 0 degrees. Pausing an animator that never started has no effect.
                if (coverAnim?.isStarted == true) {
                    coverAnim?.resume()
                } else {
                    coverAnim?.start()
                }
            }
            else -> {
                findViewById<ImageButton>(R.id.imgPause)?.setImageResource(R.drawable.music_player_action_play)
                coverAnim?.pause()
            }
        }
        // A null or unmatched play mode falls back to the same icon as REPEAT_ALL.
        findViewById<ImageButton>(R.id.imgLoop).setImageResource(when(MusicPlayerCache.getInstance().playMode) {
            PlayMode.ORDER -> R.drawable.music_player_action_mode_order // 顺序播放
            PlayMode.REPEAT_ALL -> R.drawable.music_player_action_mode_loop // 列表循环
            PlayMode.REPEAT_ONE -> R.drawable.music_player_action_mode_repeat // 单曲循环
            PlayMode.RAMDON -> R.drawable.music_player_action_mode_random // 随机播放
            else -> R.drawable.music_player_action_mode_loop
        })
        renderProgress()
        renderVolume()
    }

    private fun renderImage() {
        // A null cached URL always triggers a load; after loading, the cache's URL is stored so
        // the next render with the same URL skips Glide.
        if (bgUrl == null || bgUrl != MusicPlayerCache.getInstance().bgUrl) {
            Glide.with(this).load(MusicPlayerCache.getInstance().bgUrl)
                .apply(
                    RequestOptions().transform(
                        BlurTransformation(this, 19)
                    )
                )
                .into(findViewById<ImageView>(R.id.imgBg))
            bgUrl = MusicPlayerCache.getInstance().bgUrl
        }
        if (coverUrl == null || coverUrl != MusicPlayerCache.getInstance().coverUrl) {
            Glide.with(this).load(MusicPlayerCache.getInstance().coverUrl)
                .apply(RequestOptions.circleCropTransform())
                .into(findViewById<ImageView>(R.id.imgCover))
            coverUrl = MusicPlayerCache.getInstance().coverUrl
        }
    }

    private fun showLoading() {
        findViewById<Loading>(R.id.loading)?.show()
    }

    private fun dismissLoading() {
        findViewById<Loading>(R.id.loading)?.dismiss()
    }

    private fun initCoverAnim() : ObjectAnimator? {
        // Rotates from 0 to 360 degrees linearly over COVER_ANIM_DURATION and restarts forever,
        // giving one steady turn every 20 seconds.
        return ObjectAnimator.ofFloat(findViewById<ImageView>(R.id.imgCover), "rotation", 0f, 360f).apply {
            duration = COVER_ANIM_DURATION
            interpolator = LinearInterpolator()
            repeatCount = ValueAnimator.INFINITE
            repeatMode = ValueAnimator.RESTART
        }
    }

    private fun renderVolume() {
        // getCurrentVolumePer supplies the seek bar position.
        val volume = getCurrentVolumePer()
        findViewById<SeekBar>(R.id.volumeSeekBar).progress = volume
    }

    private fun renderProgress() {
        // 有进度值展示进度
        if (TextUtils.isEmpty(MusicPlayerCache.getInstance().duration) || MusicPlayerCache.getInstance().duration == "0") {
            findViewById<AppCompatTextView>(R.id.tvProgressTimeStart).visibility = View.GONE
            findViewById<AppCompatTextView>(R.id.tvProgressTimeEnd).visibility = View.GONE
            findViewById<SeekBar>(R.id.seekBarProgress).visibility = View.GONE
            return
        }
        findViewById<AppCompatTextView>(R.id.tvProgressTimeStart).text = getPlayProgressEndTime(MusicPlayerCache.getInstance().offset)
        findViewById<AppCompatTextView>(R.id.tvProgressTimeEnd).text = getPlayProgressEndTime(MusicPlayerCache.getInstance().duration)
        // Example: duration "240" and offset "30" give max 240 and progress 30. A non-numeric
        // duration falls back to max 100, and a non-numeric offset to 0.
        findViewById<SeekBar>(R.id.seekBarProgress).max = MusicPlayerCache.getInstance().duration?.toIntOrNull() ?: 100
        findViewById<SeekBar>(R.id.seekBarProgress).progress = MusicPlayerCache.getInstance().offset?.toIntOrNull() ?: 0
        findViewById<AppCompatTextView>(R.id.tvProgressTimeStart).visibility = View.VISIBLE
        findViewById<AppCompatTextView>(R.id.tvProgressTimeEnd).visibility = View.VISIBLE
        findViewById<SeekBar>(R.id.seekBarProgress).visibility = View.VISIBLE
        // Each render disposes the previous ticker and starts a new one only while playing, so
        // repeated renders never stack tickers.
        progressDisposable?.dispose()
        if ("playing" == MusicPlayerCache.getInstance().state?.toLowerCase()) {
            actionProgress()
        }
    }

    private fun actionProgress() {
        // Emits every second and handles each tick on the main thread, because the tick writes to
        // views.
        Observable.interval(1, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe(object : Observer<Long> {
                override fun onComplete() {

                }

                // The disposable is stored here, before the first tick, so renderProgress or a
                // pause can stop the ticker at any time.
                override fun onSubscribe(d: Disposable) {
                    progressDisposable = d
                }

                // Adds one to the cached offset on each tick, e.g. "59" becomes "60"; an offset
                // that does not parse restarts from 0, giving "1". The ticker disposes itself once
                // the bar reaches the parsed duration, or 100 if the duration does not parse.
                override fun onNext(t: Long) {
                    MusicPlayerCache.getInstance().withOffset(((MusicPlayerCache.getInstance().offset?.toLongOrNull()
                        ?: 0L) + 1).toString())
                    findViewById<SeekBar>(R.id.seekBarProgress).progress = MusicPlayerCache.getInstance().offset?.toIntOrNull() ?: 0
                    findViewById<AppCompatTextView>(R.id.tvProgressTimeStart).text = getPlayProgressEndTime(MusicPlayerCache.getInstance().offset)
                    if (findViewById<SeekBar>(R.id.seekBarProgress).progress == (MusicPlayerCache.getInstance().duration?.toIntOrNull() ?: 100)) {
                        progressDisposable?.dispose()
                    }
                }

                override fun onError(e: Throwable) {

                }
            })
    }

    /**
     * interval(0, 5 s) fires at once and then every five seconds. With onlyPlaying true, which
     * every caller here uses, ticks that find the state is not "playing" send nothing, but the
     * poll keeps running.
     */
    private fun syncProgress(onlyPlaying: Boolean = true) {
        // 每 5 秒拉取一次播放进度
        progressSync?.dispose()
        progressSync = Observable.interval(0, 5, TimeUnit.SECONDS)
            .observeOn(AndroidSchedulers.mainThread())
            .subscribe {
                requestProgress(onlyPlaying)
            }
    }

    /**
     * 音乐播放信息的广播处理
     */
    private fun syncPlayInfo(state: String) {
        // Used after pause, resume and play succeed, where the SDK returns no info object. The
        // state is set locally in the cache, and the RxBus "SYNC_PLAY_STATE" intent goes to any
        // other subscribers.
        MusicPlayerCache.getInstance()
            .withState(state)
            .post()
        RxBus.post(Intent("SYNC_PLAY_STATE"))
    }

    /**
     * ======================================业务方法==================================
     */
    private fun actionClickCheck() : Boolean { // 判断点击的条件：1）设备在线；2）没有正在loading；3）有初始化的播放信息
        if (findViewById<Loading>(R.id.loading)?.isLoading() == true) {
            return false
        }
        if (!playInfoSuccess) {
            return false
        }
        if (!TuyaSpeakerSDK.getService().device.isOnline) {
            ToastUtils.show(this, R.string.device_offline)
            return false
        }
        return true
    }

    private fun actionPausePlay() {
        // Any state other than "playing", including null, sends a resume request.
        when (MusicPlayerCache.getInstance().state?.toLowerCase()) {
            "playing" -> {
                requestPauseIntent()
            }
            else -> {
                requestResumeIntent()
            }
        }
    }

    private fun actionNext() {
        // The one-second skip window starts at the tap, not when the SDK answers.
        requestNextIntent()
        timerNextOrPrev()
    }

    private fun actionPrev() {
        requestPrevIntent()
        timerNextOrPrev()
    }

    private fun actionLoop() { // 处理切换模式
        requestPlayMode()
    }

    private fun actionList() {
        requestPlayList()
    }

    private fun actionVolumeMinus() { // 减声音
        // Clamps at 0, e.g. 5 - 8 gives 0. The bar moves before the request, and
        // requestChangeVolume runs actionClickCheck again.
        findViewById<SeekBar>(R.id.volumeSeekBar)?.let { it ->
            val changeProgress = if((it.progress - PROGRESS_GRADE) < 0) {
                0
            } else {
                it.progress - PROGRESS_GRADE
            }
            it.progress = changeProgress
            requestChangeVolume(getChangeVolume(changeProgress))
        }
    }

    private fun actionVolumePlus() { // 加声音
        // Clamps at 100, e.g. 95 + 8 gives 100.
        findViewById<SeekBar>(R.id.volumeSeekBar)?.let { it ->
            val changeProgress = if((it.progress + PROGRESS_GRADE) > 100) {
                100
            } else {
                it.progress + PROGRESS_GRADE
            }
            it.progress = changeProgress
            requestChangeVolume(getChangeVolume(changeProgress))
        }
    }

    /**
     * ======================================业务请求==================================
     */

    /**
     * 获取播放模式的请求
     */
    private fun getPlayMode() {
        // On failure nothing changes; the cache keeps its previous mode and renderView keeps its
        // fallback icon.
        TuyaSpeakerSDK.getService().media.getPlayMode(object : ISpeakerDataCallback<PlayMode> {
            override fun onSuccess(t: PlayMode?) {
                if (!isDestroyed) {
                    MusicPlayerCache.getInstance()
                        .withPlayMode(t)
                        .post()
                }
            }

            override fun onFailed(errorCode: String?, errorMessage: String?) {

            }
        })

    }

    /**
     * 获取播放音乐信息的请求。用于初始化的播放数据
     */
    private fun requestPlayInfoIntent() {
        // Success is what sets playInfoSuccess here. It also loads the returned info into the
        // cache, broadcasts SYNC_PLAY_STATE and starts the five-second poll.
        showLoading()
        TuyaSpeakerSDK.getService().media.requestPlayInfo(object : ISpeakerDataCallback<MediaControlInfo> {
            override fun onFailed(errorCode: String?, errorMessage: String?) {
                if (!isDestroyed) {
                    if (!TextUtils.isEmpty(errorMessage)) {
                        ToastUtils.show(this@MusicPlayerActivity, errorMessage)
                    }
                    dismissLoading()
                }
            }

            override fun onSuccess(t: MediaControlInfo?) {
                if (!isDestroyed) {
                    playInfoSuccess = true
                    MusicPlayerCache.getInstance().withMediaEventTemplate(t).post()
                    RxBus.post(Intent("SYNC_PLAY_STATE"))
                    dismissLoading()
                    syncProgress()
                }
            }
        })
    }

    /**
     * 播放播放列表中指定位置歌曲的请求
     */
    fun requestPlayInPlayList(playIndex: Int) {
        // The cached offset is reset to "0", and the list's playing mark is updated to the new
        // song. A null result only dismisses loading and leaves the cache as it was.
        showLoading()
        TuyaSpeakerSDK.getService().media.requestPlayInPlayList(playIndex, object : ISpeakerDataCallback<MediaControlInfo> {
            override fun onFailed(errorCode: String?, errorMsg: String?) {
                if (!isDestroyed) {
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils.show(this@MusicPlayerActivity, errorMsg)
                    }
                    dismissLoading()
                }
            }

            override fun onSuccess(t: MediaControlInfo?) {
                if (!isDestroyed) {
                    dismissLoading()
                    t?.run {
                        MusicPlayerCache.getInstance()
                            .withMediaEventTemplate(t)
                            .withOffset("0")
                            .post()
                        RxBus.post(Intent("SYNC_PLAY_STATE"))
                        syncProgress()
                        syncPlayingAnimation()
                    }
                }
            }
        })
    }

    /**
     * 切换下一首的请求
     */
    private fun requestNextIntent() {
        showLoading()
        // Unlike requestPlayInPlayList, the offset is not reset here; it comes from whatever the
        // returned info carries. A null result changes nothing but the loading view.
        TuyaSpeakerSDK.getService().media.requestNext(object : ISpeakerDataCallback<MediaControlInfo> {
            override fun onFailed(errorCode: String?, errorMsg: String?) {
                if (!isDestroyed) {
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils.show(this@MusicPlayerActivity, errorMsg)
                    }
                    dismissLoading()
                }
            }

            override fun onSuccess(t: MediaControlInfo?) {
                if (!isDestroyed) {
                    dismissLoading()
                    t?.run {
                        MusicPlayerCache.getInstance()
                            .withMediaEventTemplate(t)
                            .post()
                        RxBus.post(Intent("SYNC_PLAY_STATE"))
                        syncProgress()
                    }
                }
            }
        })
    }

    /**
     * 切换上一首的请求
     */
    private fun requestPrevIntent() {
        showLoading()
        // Handled the same way as requestNextIntent.
        TuyaSpeakerSDK.getService().media.requestPrevious(object :
            ISpeakerDataCallback<MediaControlInfo> {
            override fun onFailed(errorCode: String?, errorMsg: String?) {
                if (!isDestroyed) {
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils.show(this@MusicPlayerActivity, errorMsg)
                    }
                    dismissLoading()
                }
            }

            override fun onSuccess(t: MediaControlInfo?) {
                if (!isDestroyed) {
                    dismissLoading()
                    t?.run {
                        MusicPlayerCache.getInstance()
                            .withMediaEventTemplate(t)
                            .post()
                        RxBus.post(Intent("SYNC_PLAY_STATE"))
                        syncProgress()
                    }
                }
            }
        })
    }

    /**
     * 暂停播放的请求
     */
    private fun requestPauseIntent() {
        showLoading()
        // On success the state becomes "paused" and both timers stop. The poll is then restarted,
        // but with onlyPlaying its ticks send nothing while paused.
        TuyaSpeakerSDK.getService().media.requestPause(object : ISpeakerCallback {
            override fun onFailed(errorCode: String?, errorMsg: String?) {
                if (!isDestroyed) {
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils.show(this@MusicPlayerActivity, errorMsg)
                    }
                    dismissLoading()
                }
            }

            override fun onSuccess() {
                if (!isDestroyed) {
                    syncPlayInfo("paused")
                    progressDisposable?.dispose() // 停止自动加时间的进度
                    progressSync?.dispose() // 停止定时拉取时间的进度
                    dismissLoading()
                    syncProgress()
                }
            }
        })
    }

    /**
     * 恢复播放的请求
     */
    private fun requestResumeIntent() {
        showLoading()
        // Only the poll is restarted here; the local one-second tick starts again when
        // renderProgress next runs with the state "playing".
        TuyaSpeakerSDK.getService().media.requestResume(object : ISpeakerCallback {
            override fun onFailed(errorCode: String?, errorMsg: String?) {
                if (!isDestroyed) {
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils.show(this@MusicPlayerActivity, errorMsg)
                    }
                    dismissLoading()
                }
            }

            override fun onSuccess() {
                if (!isDestroyed) {
                    syncPlayInfo("playing")
                    dismissLoading()
                    syncProgress()
                }
            }
        })
    }

    /**
     * 播放 Intent 中指定歌曲的请求
     */
    private fun requestPlayIntent() {
        showLoading()
        TuyaSpeakerSDK.getService().media
            .requestPlay(intent.getStringExtra(EXTRA_SONG_ID), object : ISpeakerCallback {
                override fun onFailed(errorCode: String?, errorMsg: String?) {
                    if (!isDestroyed) {
                        if (!TextUtils.isEmpty(errorMsg)) {
                            ToastUtils.show(this@MusicPlayerActivity, errorMsg)
                        }
                        dismissLoading()
                    }
                }

                override fun onSuccess() {
                    // Set before the isDestroyed check, so the flag changes even when the activity
                    // is already destroyed.
                    playInfoSuccess = true
                    if (!isDestroyed) {
                        syncPlayInfo("playing")
                        dismissLoading()
                        syncProgress()
                    }
                }
            })
    }

    private fun requestChangeVolume(volume: Int) {
        // Skipped when the click conditions fail or when getChangeVolume returned -1; no result is
        // awaited.
        if (!actionClickCheck() || volume == -1) {
            return
        }
        TuyaSpeakerSDK.getService().device.changeVolume(volume)
    }

    private fun requestProgress(onlyPlaying: Boolean = true) {
        if (onlyPlaying && "playing" != MusicPlayerCache.getInstance().state?.toLowerCase()) {
            return
        }
        // Both outcomes are ignored in this callback.
        TuyaSpeakerSDK.getService().media.requestProgress(object : ISpeakerCallback {
            override fun onSuccess() {

            }

            override fun onFailed(errorCode: String?, errorMessage: String?) {

            }
        })
    }

    /**
     * 获取播放列表
     */
    private fun requestPlayList() {
        showLoading()
        TuyaSpeakerSDK.getService().media.getPlayList(object : ISpeakerDataCallback<List<MediaInfo>> {
            // A null list becomes empty. setData runs before syncPlayingAnimation so the playing
            // song is looked up in the new data, and the list is shown last.
            override fun onSuccess(t: List<MediaInfo>?) { // 重新加载数据
                if (!isDestroyed) {
                    dismissLoading()
                    playList.setData(t ?: ArrayList())
                    syncPlayingAnimation()
                    playList.show()
                }
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                if (!isDestroyed) {
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils.show(this@MusicPlayerActivity, errorMsg)
                    }
                    dismissLoading()
                }
            }
        })
    }

    private fun requestPlayMode() {
       // Cycles ORDER, REPEAT_ONE, REPEAT_ALL, RAMDON, then back to ORDER; a null mode goes to
       // ORDER. The cache and icon change only after the SDK accepts the new mode. No loading view
       // is shown for this request.
       val changeMode = when(MusicPlayerCache.getInstance().playMode) {
            PlayMode.ORDER -> PlayMode.REPEAT_ONE
            PlayMode.REPEAT_ALL -> PlayMode.RAMDON
            PlayMode.REPEAT_ONE -> PlayMode.REPEAT_ALL
            PlayMode.RAMDON -> PlayMode.ORDER
           else -> PlayMode.ORDER
        }
        TuyaSpeakerSDK.getService().media.requestPlayMode(changeMode, object : ISpeakerCallback {
            override fun onSuccess() {
                if (!isDestroyed) {
                    MusicPlayerCache.getInstance().withPlayMode(changeMode).post()
                    ToastUtil.shortToast(this@MusicPlayerActivity, when (changeMode) {
                            PlayMode.ORDER -> R.string.music_play_mode_order //顺序播放
                            PlayMode.REPEAT_ALL -> R.string.music_play_mode_repeat_all//列表循环
                            PlayMode.REPEAT_ONE -> R.string.music_play_mode_repeat_one//单曲循环
                            PlayMode.RAMDON -> R.string.music_play_mode_random//随机播放
                    })
                }
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                if (!isDestroyed) {
                    if (!TextUtils.isEmpty(errorMsg)) {
                        ToastUtils.show(this@MusicPlayerActivity, errorMsg)
                    }
                }
            }
        })
    }

    private fun canNextOrPrev() : Boolean {
        // True when no skip timer exists or it has already been disposed.
        return actionTimer?.isDisposed ?: true
    }

    private fun timerNextOrPrev() {
        // The timer callback is observed on the main thread, the same thread that assigns the
        // timer on a tap.
        actionTimer = Observable.timer(1, TimeUnit.SECONDS).observeOn(AndroidSchedulers.mainThread()).subscribe { actionTimer?.dispose(); actionTimer = null }
    }

    private fun syncPlayingAnimation() {
        // indexOfFirst gives -1 when the list is empty or no item's songId matches the cached id,
        // and that value is passed to play as is. The second argument is true only when the cached
        // state is "playing".
        val playing = playList.getData().indexOfFirst { // 搜索当前的播放音乐
            it.songId == MusicPlayerCache.getInstance().id
        }
        playList.play(playing, "playing" ==  MusicPlayerCache.getInstance().state?.toLowerCase())
    }

}
