/*
 * Shows a TVS web page, loaded from a URL passed in the intent, with a toolbar and
 * pull-to-refresh, and turns the page's "semantic" proxy messages into speaker play requests.
 * onCreate sets up the toolbar, the refresh layout and the web listeners before the page loads, so
 * load and scroll callbacks already have their handlers; an empty URL ends the activity. Each load
 * start decides whether pull-to-refresh may run, and the scroll listener narrows that to the top
 * of the page. A broadcast subscription recomputes the title margin and is disposed in onDestroy.
 */
package com.tuya.speaker.music.ui

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.view.ViewGroup
import android.webkit.WebView

import androidx.core.content.ContextCompat
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import com.tencent.ai.tvs.core.common.TVSDeviceBindType
import com.tencent.ai.tvs.env.ELoginPlatform
import com.tencent.ai.tvs.web.TVSWebController
import com.tuya.android.core.utils.ToastUtils
import com.tuya.mobile.speaker.ISpeakerCallback
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.event.RxBus
import com.tuya.speaker.common.base.ParentActivity
import com.tuya.speaker.common.social.SocialLoginHelper
import com.tuya.speaker.music.R
import com.tuya.speaker.music.utils.generateTVSDevice
import com.tuya.speaker.music.utils.settingMargin

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.music_activity_qq_music.*

import org.json.JSONObject

/**
 * Registered as the refresh layout's listener, so a pull-down reaches onRefresh and reloads the
 * page.
 */
class MusicQQMusicActivity : ParentActivity(), SwipeRefreshLayout.OnRefreshListener {

    companion object {
        /**
         * Intent extra read in onCreate; it must hold a non-empty URL or the activity finishes at
         * once.
         */
        const val EXTRA_URL = "EXTRA_URL"
        /**
         * Sent with the page's file chooser intent; onActivityResult uses it to route that result
         * back to the controller.
         */
        private const val REQUEST_CODE_FILE_CHOOSE = 256
    }

    /**
     * Lazy, so the qqMusicWeb view is first read after setContentView has inflated it.
     */
    private val qqMusicWebController: TVSWebController? by lazy {
        qqMusicWeb.controller
    }

    // The TVSWebView keeps its inner WebView in a private field, read here by reflection
    private val qqMusicWebView: WebView by lazy {
        val declaredField = qqMusicWeb.javaClass.getDeclaredField("a")
        declaredField.isAccessible = true
        declaredField.get(qqMusicWeb) as WebView
    }

    /**
     * Recomputed at each load start: true only on API 23+ for URLs not containing "listDetail";
     * the scroll listener combines it with the scroll position.
     */
    private var swipeEnable = false
    /**
     * Assigned only after the URL check passes, so onDestroy checks isInitialized before disposing
     * it.
     */
    private lateinit var playEvent: Disposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.music_activity_qq_music)
        initToolbar()
        initSwipeRefreshLayout()
        initWeb()
        val loadUrl = intent.getStringExtra(EXTRA_URL)
        if (TextUtils.isEmpty(loadUrl)) {
            finish()
            return
        }

        // Device info is set before loadURL so the first page load already carries the speaker
        // binding.
        val device = generateTVSDevice().apply {
            bindType = TVSDeviceBindType.TVS_SPEAKER
        }
        qqMusicWebController?.setDeviceInfo(device)

        qqMusicWebController!!.loadURL(loadUrl)

        // Each broadcast with action SYNC_PLAY_STATE recomputes the title margin; other actions
        // are ignored.
        playEvent = RxBus.broadcast().subscribe(Consumer {
            if("SYNC_PLAY_STATE" == it.action) {
                syncPlayState()
            }
        })
        // Runs once now so the margin matches the current state before any broadcast arrives.
        syncPlayState()
    }

    override fun onDestroy() {
        qqMusicWebController!!.onDestroy()
        super.onDestroy()
        if (::playEvent.isInitialized) playEvent.dispose()
    }

    override fun onBackPressed() {
        // goBack returns false when the web history has nothing to go back to; only then does the
        // default back handling close the activity.
        if(!qqMusicWebController!!.goBack()) {
            super.onBackPressed()
        }
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // QQ login results are consumed first; only results it does not handle reach super and the
        // file-chooser check.
        if(SocialLoginHelper.handleQQLogin(this, requestCode, resultCode, data)) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
        if(REQUEST_CODE_FILE_CHOOSE == requestCode) {
            qqMusicWebController!!.onPickFileResult(resultCode, data)
        }
    }

    override fun onRefresh() {
        qqMusicWebController!!.reload()
    }

    /**
     * Passes 0 and a dimension to settingMargin, dp_70 while menuPlaying is visible and dp_15
     * otherwise, then reassigns layoutParams so the title is laid out again.
     */
    private fun syncPlayState() {
        (qqMusicTitle.layoutParams as ViewGroup.MarginLayoutParams).also {
            settingMargin(
                it, 0,
                if(menuPlaying.visibility == View.VISIBLE) {
                    resources.getDimensionPixelSize(R.dimen.dp_70)
                } else {
                    resources.getDimensionPixelSize(R.dimen.dp_15)
                }
            )
            qqMusicTitle.layoutParams = it
        }
    }

    private fun initToolbar() {
        setSupportActionBar(qqMusicToolBar)
        qqMusicToolBar.navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_back_dark)
        qqMusicToolBar.setNavigationOnClickListener(object : View.OnClickListener{
            override fun onClick(view: View) {
                // The toolbar arrow goes through onBackPressed, so it also steps back through web
                // history first.
                onBackPressed()
            }
        })
        // Stays blank until the page reports a title.
        qqMusicTitle.text = ""
    }

    private fun initSwipeRefreshLayout() {
        qqMusicSwipeRefreshLayout.setColorSchemeResources(
            R.color.refresh_color_scheme_0,
            R.color.refresh_color_scheme_1
        )
        qqMusicSwipeRefreshLayout.setOnRefreshListener(this)
    }

    private fun initWeb() {
        // Below API 23 no scroll listener is set, and swipeEnable is always false there, so
        // pull-to-refresh stays off.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            qqMusicWebView.setOnScrollChangeListener(object : View.OnScrollChangeListener{
                override fun onScrollChange(view: View, scrollX: Int, scrollY: Int, oldScrollX: Int, oldScrollY: Int) {
                    // With swipeEnable true, scrollY 20 keeps refresh on and 21 turns it off, so a
                    // downward drag away from the top scrolls the page.
                    qqMusicSwipeRefreshLayout.isEnabled = swipeEnable && scrollY <= 20
                }
            })
        }
        qqMusicWebController!!.setUIEventListener(object : TVSWebController.UIEventListener{
            override fun onLoadError() {
                // Both error and finish stop the refresh spinner started by a pull.
                qqMusicSwipeRefreshLayout.isRefreshing = false
            }

            override fun onLoadStarted(url: String?) {
                swipeEnable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                        && url != null && !url.contains("listDetail")
                qqMusicSwipeRefreshLayout.isEnabled = swipeEnable
            }

            override fun shouldOverrideUrlLoading(url: String?): Boolean {
                // Returning false lets the web view load every URL itself.
                return false
            }

            override fun onLoadProgress(progress: Int) {
             }

            override fun onLoadFinished(url: String?) {
                qqMusicSwipeRefreshLayout.isRefreshing = false
             }

            override fun onReceiveTitle(title: String?) {
                // A title equal to this exact string is ignored and the previous title stays.
                if("叮当" == title) {
                    return
                }
                qqMusicTitle.text = title ?: ""
            }

            override fun requireUISettings(settings: String?) {
            }
        })
        qqMusicWebController!!.setBusinessEventListener(object : TVSWebController.BusinessEventListener{
            override fun onReceiveProxyData(data: JSONObject?) {
                data?.let {
                    // Only "semantic" messages that carry a "data" key start playback; the data
                    // string is passed on unchanged.
                    if("semantic" == it.getString("action")) {
                        if(it.has("data")) {
                            requestPlay(it.getString("data"))
                        }
                    }
                }
            }
            override fun onLoginResult(platform: ELoginPlatform?, errorCode: Int) {
            }

            override fun onTokenRefreshResult(platform: ELoginPlatform?, errorCode: Int) {
            }

            // Lets the page close the activity.
            override fun requireCloseWebView() {
                finish()
            }

            override fun onPickFile(fileChooser: Intent?) {
                // The chooser result comes back through onActivityResult with this request code.
                startActivityForResult(fileChooser, REQUEST_CODE_FILE_CHOOSE)
            }
        })
    }

    /**
     * Shows the loading view until the SDK answers; success opens MusicPlayerActivity, failure
     * toasts errorMsg when it is non-empty. Both first check isDestroyed, and in that case they
     * return without dismissing the loading view.
     */
    private fun requestPlay(data: String) {
        showLoading()
        TuyaSpeakerSDK.getService().media.requestPlay(data, object : ISpeakerCallback{
            override fun onSuccess() {
                if(isDestroyed) {
                    return
                }
                dismissLoading()
                MusicPlayerActivity.showMediaPlay(this@MusicQQMusicActivity)
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                if(isDestroyed) {
                    return
                }
                if(!TextUtils.isEmpty(errorMsg)) {
                    ToastUtils.show(this@MusicQQMusicActivity, errorMsg)
                }
                dismissLoading()
            }
        })
    }

    private fun showLoading() {
        qqMusicWebLoading?.show()
    }

    private fun dismissLoading() {
        qqMusicWebLoading?.dismiss()
    }
}
