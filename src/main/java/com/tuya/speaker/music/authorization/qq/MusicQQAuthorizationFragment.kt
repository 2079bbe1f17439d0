/*
 * Drives QQ sign-in for music access and reports success to its host through callback. A tap on
 * the login button, or onEnter, checks that QQ is installed, runs the QQ login, then asks for the
 * current authorization status. A status whose error code is "0" ends in callback.onSuccess;
 * anything else reveals the web view with the QQ Music authorization page. Separately, a broadcast
 * subscription made in onViewCreated waits for QQ open ID and token events and binds them to the
 * speaker account through gotoBindQQ. The subscription is kept in disposable and released in
 * onDestroyView.
 */
package com.tuya.speaker.music.authorization.qq

import android.content.DialogInterface
import android.os.Bundle
import android.view.View

import com.google.gson.Gson
import com.tencent.ai.tvs.core.common.TVSCallback
import com.tencent.ai.tvs.core.common.TVSCallback1
import com.tencent.ai.tvs.tskm.TVSThirdPartyAuth
import com.tencent.ai.tvs.tskm.thirdpartyauth.ThirdPartyCp
import com.tuya.android.core.ext.throttleFirst
import com.tuya.android.core.utils.DialogUtils
import com.tuya.android.core.utils.ToastUtils
import com.tuya.mobile.speaker.ISpeakerCallback
import com.tuya.mobile.speaker.SpeakerType
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.event.RxBus
import com.tuya.smart.android.common.utils.L
import com.tuya.smart.utils.ProgressUtil
import com.tuya.speaker.common.social.SocialLoginHelper
import com.tuya.speaker.music.R
import com.tuya.speaker.music.bean.TVSOauthBean
import com.tuya.speaker.music.ui.BaseMusicWebFragment
import com.tuya.speaker.music.utils.QQMusicBusinessEventListener
import com.tuya.speaker.music.utils.bindQQtoDingdang
import com.tuya.speaker.music.utils.marketInstall
import com.tuya.speaker.music.utils.isApkInstalled
import com.tuya.speaker.music.utils.requestDingDangAuthStatus

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.music_fragment_authorization.*

import kotlin.jvm.JvmStatic

class MusicQQAuthorizationFragment : BaseMusicWebFragment() {

    /**
     * Set by the host and called after either a successful authorization-status check or a
     * successful bind; when it is null, success goes unreported.
     */
    var callback: IAuthorizationSuccessCallback? = null
    private var disposable: Disposable? = null

    interface IAuthorizationSuccessCallback {
        fun onSuccess()
    }

    override fun getLayoutId(): Int = R.layout.music_fragment_authorization

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        L.d(TAG, "onViewCreated ")
        authorizationLogo.setImageResource(R.drawable.music_logo_qq)
        tip.setText(R.string.music_qq_authorization_tip)
        tip2.text = ""
        authorizationLogin.setBackgroundResource(R.drawable.music_bg_button_blue)
        authorizationLoginText.setText(R.string.music_qq_authorization_qq_login)
        authorizationLogin.throttleFirst(Consumer {
            clickAuthorization()
        })
        // The subscription lives as long as the view; its handle is disposed in onDestroyView so
        // that events stop reaching views that no longer exist.
        disposable = RxBus.broadcast()
            .subscribe(Consumer {
                if (it.hasExtra("EVENT_WX_AUTH_CODE")) {
                    // 已查验，执行到这一步时也不需要这个信息
                    val code = it.getStringExtra("EVENT_WX_AUTH_CODE")
                    val accessUrl = it.getStringExtra("EVENT_WX_AUTH_URL")
                } else if (it.hasExtra("EVENT_QQ_OPEN_ID") && it.hasExtra(
                        "EVENT_QQ_ACCESS_TOKEN"
                    )
                ) {
                    // Only events that carry both an open ID and an access token reach the bind.
                    // The expiry is read with a default of 0 when it is absent, which makes the
                    // computed seconds negative.
                    val openId = it.getStringExtra("EVENT_QQ_OPEN_ID")
                    val accessToken = it.getStringExtra("EVENT_QQ_ACCESS_TOKEN")
                    val expires_time = it.getLongExtra("EVENT_QQ_EXPIRES_TIME", 0)
                    // This one timestamp is both the base of the remaining-time calculation and
                    // the creation time passed to the bind, so the two values agree.
                    val timestamp: Long = System.currentTimeMillis()
                    // The event carries an absolute expiry in epoch milliseconds, and this passes
                    // on whole seconds left. For example, an expiry of now + 7,200,000 ms gives
                    // "7200".
                    val expires_in: String =
                        ((expires_time - timestamp) / 1000).toString() //  事件传进来的是future time 这里使用相对时间
                    gotoBindQQ(openId, accessToken, expires_in, timestamp)
                }
            })
    }

    private fun clickAuthorization() {
        // Login goes ahead only when the QQ app package is installed; otherwise the user gets a
        // dialog that opens the market to install it.
        if (isApkInstalled(context!!, "com.tencent.mobileqq")) {
            ProgressUtil.showLoading(context, R.string.loading)
            // The loading indicator is hidden on both success and error, but only success moves on
            // to the authorization-status check.
            SocialLoginHelper.qqLogin(activity!!,
                object : TVSCallback {
                    override fun onSuccess() {
                        ProgressUtil.hideLoading()
                        requestDingDangAuth()
                    }

                    override fun onError(code: Int) {
                        ProgressUtil.hideLoading()
                    }
                })
        } else {
            val tips: String = context!!.getString(R.string.music_qq_authorization_qq_not_installed)
            dialogNotInstall(tips, "com.tencent.mobileqq")
        }
    }

    private fun requestDingDangAuth() {
        requestDingDangAuthStatus(object : TVSCallback1<String> {
            override fun onSuccess(data: String?) {
                // The response is parsed into TVSOauthBean, and only an error map whose "code"
                // entry is "0" counts as authorized and returns early.
                try {
                    L.d(TAG, data)
                    val tvsOauthBean: TVSOauthBean = Gson().fromJson(data, TVSOauthBean::class.java)
                    val errorTemp: Map<String, String>? = tvsOauthBean.error
                    if (errorTemp?.get("code") == "0") {
                        callback?.onSuccess()
                        return
                    }
                } catch (e: Exception) {
                    e.printStackTrace()
                }
                // This is reached for a null error map, any code other than "0", or a parse
                // exception, so in each of those cases the user is sent to authorize in the web
                // page.
                showAuthQQMusicWebview()
            }

            override fun onError(code: Int) {
                L.d(TAG, code.toString())
                showAuthQQMusicWebview()
            }
        })
    }

    fun onEnter() {
        // Restarts the login flow only while view_authorization is visible; otherwise entering
        // does nothing.
        if (view_authorization.visibility == View.VISIBLE) {
            clickAuthorization()
        }
    }

    fun onLeave() {

    }

    companion object {
        @JvmStatic
        fun newInstance() = MusicQQAuthorizationFragment()
            .apply {
                arguments = Bundle().apply {
                }
            }
    }
    /**
     * The web view is made visible and initialized before its controller is used. The controller
     * is nullable, so the listener and the page load are skipped when it is absent.
     */
    fun showAuthQQMusicWebview() {
        tvsWebView.visibility = View.VISIBLE
        initWeb(tvsWebView)
        tvsWebView.controller?.setBusinessEventListener(QQMusicBusinessEventListener())
        tvsWebView.controller?.loadPresetURLByPath(TVSThirdPartyAuth.getPresetUrlPathByCp(ThirdPartyCp.QQ_MUSIC))
    }

    override fun onDestroyView() {
        super.onDestroyView()
        disposable?.dispose()
        disposable = null
    }

    private fun gotoBindQQ(
        openId: String,
        accessToken: String,
        expiresIn: String,
        createTime: Long
    ) {
        // The loading indicator stays up until the bind callback returns.
        authorizationLoading.show()
        TuyaSpeakerSDK.getService().thirdAuth.bindQQ(
            openId, accessToken,
            expiresIn, createTime, object : ISpeakerCallback {
                override fun onSuccess() {

                    // For the TUYA speaker type the same credentials are also forwarded with
                    // bindQQtoDingdang, and this runs even if the view has since been destroyed.
                    if (TuyaSpeakerSDK.getType() == SpeakerType.TUYA) {
                        bindQQtoDingdang(openId, accessToken, expiresIn)
                    }
                    // The callback can arrive after the view is gone. The synthetic view lookups
                    // need a live view, so the method returns early in that case, without
                    // notifying callback.
                    if (view == null) return
                    authorizationLoading.dismiss()
                    callback?.onSuccess()
                }

                override fun onFailed(errorCode: String?, errorMsg: String?) {
                    // Same guard as on success; the toast takes its context from the live root
                    // view.
                    val root = view ?: return
                    authorizationLoading.dismiss()
                    ToastUtils.show(root.context, errorMsg)
                }
            })
    }

    /**
     * Confirm opens the market listing for packageName, while cancel only closes the dialog.
     */
    private fun dialogNotInstall(tips: String, packageName: String) {
        context?.let { context ->
            DialogUtils.showDialog(
                context,
                title = "",
                message = tips,
                confirmText = context.getString(R.string.music_authorization_install),
                cancelText = context.getString(R.string.cancel),
                confirmListener = DialogInterface.OnClickListener { _, _ ->
                    marketInstall(context, packageName)
                },
                cancelListener = DialogInterface.OnClickListener { _, _ ->
                }
            )
        }
    }
}
