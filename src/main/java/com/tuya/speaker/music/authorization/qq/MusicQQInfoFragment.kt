/*
 * Shows the QQ Music authorization web page for an account that is already signed in, and tells
 * its host when logout happens. newInstance stores the nickname and access token from a
 * ThirdAuthToken in the arguments. onCreate reads them back and falls back to the SDK user's
 * nickname when the stored one is empty. onViewCreated loads the page and subscribes to
 * broadcasts, calling callback.onSuccess on a "QQ_LOGOUT_SUCCESS" action; the subscription is
 * disposed in onDestroyView.
 */
package com.tuya.speaker.music.authorization.qq

import android.os.Bundle
import android.text.TextUtils
import android.view.View

import com.tencent.ai.tvs.tskm.TVSThirdPartyAuth
import com.tencent.ai.tvs.tskm.thirdpartyauth.ThirdPartyCp
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.event.RxBus
import com.tuya.mobile.speaker.media.entity.auth.ThirdAuthToken
import com.tuya.speaker.music.R
import com.tuya.speaker.music.ui.BaseMusicWebFragment
import com.tuya.speaker.music.utils.QQMusicBusinessEventListener

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.music_fragment_authorization_info.*

import kotlin.jvm.JvmStatic

class MusicQQInfoFragment : BaseMusicWebFragment() {
    var callback: IQQLogoutCallback? = null
    override fun getLayoutId(): Int = R.layout.music_fragment_authorization_info
    private var qqAuthEvent: Disposable? = null
    interface IQQLogoutCallback {
        /**
         *退出登录成功
         */
        fun onSuccess()
    }

    private var nickname: String? = null
    private var qqMusicToken: String? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // This local shadows the nickname field: it collects the argument or the fallback and is
        // copied to the field at the end. A null argument or a null user nickname ends up as an
        // empty string.
        var nickname = arguments?.getString(NICKNAME) ?: ""
        qqMusicToken = arguments?.getString(QQ_MUSIC_TOKEN) ?: ""
        if (TextUtils.isEmpty(nickname)) {
            nickname = TuyaSpeakerSDK.getService().account.user?.nickName ?: ""
        }
        this.nickname = nickname
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initWeb(tvsWebView)
        tvsWebController?.setBusinessEventListener(QQMusicBusinessEventListener())
        tvsWebController?.loadPresetURLByPath(TVSThirdPartyAuth.getPresetUrlPathByCp(ThirdPartyCp.QQ_MUSIC))

        // Of the actions checked, only the logout action has an effect.
        qqAuthEvent = RxBus.broadcast().subscribe(Consumer {
            if (it.action == "QQ_LOGIN_SUCCESS") {
            } else if (it.action == "QQ_LOGOUT_SUCCESS") {
                callback?.onSuccess()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        qqAuthEvent?.dispose()
    }

    companion object {
        private const val NICKNAME = "NICKNAME"
        private const val QQ_MUSIC_TOKEN = "QQ_MUSIC_TOKEN"

        @JvmStatic
        fun newInstance(data: ThirdAuthToken?) = MusicQQInfoFragment()
                .apply {
                    arguments = Bundle().apply {
                        putString(NICKNAME, data?.nickname)
                        putString(QQ_MUSIC_TOKEN, data?.accessToken)
                    }
                }
    }
}
