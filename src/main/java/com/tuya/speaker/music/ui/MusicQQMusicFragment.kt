/*
 * Shows a TVS web page in qqMusicWeb inside a pull-to-refresh layout, and picks the start page
 * from the LoginProxy login environment. While the user browses, any link that differs from that
 * start page opens in a new MusicQQMusicActivity instead of in place. Pull-to-refresh works only
 * on API 23 and above, and only while the page is scrolled near its top; swipeEnable is set again
 * at each load start. A refresh reloads the page through the controller, and the spinner is
 * cleared when loading finishes or fails. QQ login results from onActivityResult go to
 * SocialLoginHelper first.
 */
package com.tuya.speaker.music.ui

import android.content.Intent
import android.os.Build
import android.os.Bundle
import android.view.View
import android.webkit.WebView
import androidx.swiperefreshlayout.widget.SwipeRefreshLayout
import com.tencent.ai.tvs.LoginProxy
import com.tencent.ai.tvs.env.ELoginEnv
import com.tencent.ai.tvs.web.TVSWebController
import com.tuya.smart.android.common.utils.L
import com.tuya.speaker.common.social.SocialLoginHelper
import com.tuya.speaker.music.R
import kotlinx.android.synthetic.main.music_fragment_qq_music.*

class MusicQQMusicFragment : BaseMusicWebFragment(), SwipeRefreshLayout.OnRefreshListener {

    // The FORMAL environment selects URL_RELEASE, and every other environment selects URL_TEST.
    companion object {
        private const val URL_TEST = "https://sdk.sparta.html5.qq.com/v2m/music/"
        private const val URL_RELEASE = "https://ddsdk.html5.qq.com/v2m/music/"

        @JvmStatic
        fun newInstance() = MusicQQMusicFragment()
    }

    // Stays false until a page load starts, and stays false below API 23, so on those versions the
    // refresh layout is turned off once a load begins.
    private var swipeEnable = false

    // Read from the current view each time, as the fragment may outlive its views
    private val qqMusicWebController: TVSWebController?
        get() = qqMusicWeb.controller

    // The inner WebView is kept in the private field "a" of TVSWebView
    private val qqMusicWebView: WebView
        get() = qqMusicWeb.javaClass.getDeclaredField("a").apply { isAccessible = true }[qqMusicWeb] as WebView

    override fun getLayoutId(): Int = R.layout.music_fragment_qq_music

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initSwipeRefreshLayout()
        initWeb()

        // shouldOverrideUrlLoading repeats this same choice, so the two must stay in sync or the
        // start page would itself be sent to a new activity.
        val url = when (LoginProxy.getInstance().env) {
            ELoginEnv.FORMAL -> URL_RELEASE
            else -> URL_TEST
        }
        L.d("MusicQQMusicFragment", url)
        loadUrl(url)
    }

    override fun onDestroyView() {
        // The controller is destroyed before super while the view still exists; the !! throws if
        // no controller is present.
        qqMusicWebController!!.onDestroy()
        super.onDestroyView()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // When the helper consumes the result, the base fragment never sees it.
        if (SocialLoginHelper.handleQQLogin(activity!!, requestCode, resultCode, data)) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun onRefresh() {
        // The spinner started by the pull is stopped later by onLoadFinished or onLoadError.
        qqMusicWebController!!.reload()
    }

    private fun initSwipeRefreshLayout() {
        qqMusicSwipeRefreshLayout.setColorSchemeResources(R.color.refresh_color_scheme_0, R.color.refresh_color_scheme_1)
        qqMusicSwipeRefreshLayout.setOnRefreshListener(this)
        // onLoadStarted overrides this once the first page begins loading.
        qqMusicSwipeRefreshLayout.isEnabled = true
    }

    private fun initWeb() {
        initWeb(qqMusicWeb)

        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            // View.setOnScrollChangeListener needs API 23. For example, with swipeEnable true,
            // scrollY 15 enables the pull while scrollY 21 disables it, so a downward drag scrolls
            // the page instead.
            qqMusicWebView.setOnScrollChangeListener { _, _, scrollY, _, _ ->
                qqMusicSwipeRefreshLayout.isEnabled = swipeEnable && scrollY <= 20
            }
        }

        qqMusicWebController!!.setUIEventListener(object : TVSWebController.UIEventListener {
            override fun onLoadProgress(progress: Int) {

            }

            override fun onLoadStarted(url: String?) {
                swipeEnable = Build.VERSION.SDK_INT >= Build.VERSION_CODES.M
                // The safe call makes this a no-op when the layout view is not available.
                qqMusicSwipeRefreshLayout?.isEnabled = swipeEnable
            }

            override fun onLoadFinished(url: String?) {
                qqMusicSwipeRefreshLayout?.isRefreshing = false
            }

            override fun onLoadError() {
                qqMusicSwipeRefreshLayout?.isRefreshing = false
            }

            override fun onReceiveTitle(title: String?) {

            }

            override fun requireUISettings(json: String?) {

            }

            // A non-null URL that is not exactly the start page is opened elsewhere, and returning
            // true stops this WebView from navigating. The match is by exact string, so an added
            // query or fragment also counts as a different page. A null URL returns false.
            override fun shouldOverrideUrlLoading(url: String?): Boolean {
                if (url != null) {
                    val target = when (LoginProxy.getInstance().env) {
                        ELoginEnv.FORMAL -> URL_RELEASE
                        else -> URL_TEST
                    }
                    if (url != target) {
                        gotoWebPage(url)
                        return true
                    }
                }
                return false
            }
        })
    }

    // The target activity receives the page under the extra key "EXTRA_URL".
    private fun gotoWebPage(url: String) {
        val intent = Intent(context, MusicQQMusicActivity::class.java)
        intent.putExtra("EXTRA_URL", url)
        startActivity(intent)
    }
}
