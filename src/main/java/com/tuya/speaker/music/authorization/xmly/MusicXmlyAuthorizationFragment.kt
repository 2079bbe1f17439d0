/*
 * Runs the login screen. A tap on the login button fetches OAuth info from the speaker service and
 * hands it to SocialLoginHelper.xmlyLogin, keeping the returned handler. The host activity
 * forwards activity results here, and they reach that handler through handleXmlyLogin. Success
 * arrives separately, as an RxBus broadcast carrying EVENT_XMLY_AUTH_SUCCESS. The subscription
 * lives from onViewCreated to onDestroyView. On success the fragment opens the success screen and
 * finishes its host activity.
 */
package com.tuya.speaker.music.authorization.xmly

import android.annotation.SuppressLint
import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.tuya.android.core.base.fragment.BaseFragment
import com.tuya.android.core.ext.throttleFirst
import com.tuya.android.core.utils.ToastUtils
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.event.RxBus
import com.tuya.mobile.speaker.media.entity.auth.ThirdAuthInfo
import com.tuya.speaker.common.social.SocialLoginHelper
import com.tuya.speaker.common.widget.RoundLayout
import com.tuya.speaker.common.widget.refresh.Loading
import com.tuya.speaker.music.R
import com.ximalaya.ting.android.opensdk.auth.handler.XmlySsoHandler

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class MusicXmlyAuthorizationFragment : BaseFragment() {

    /**
     * Stays null until bindXmly runs; while it is null, incoming activity results are ignored.
     */
    private var ssoHandler: XmlySsoHandler? = null

    companion object {

        @JvmStatic
        fun newInstance(): MusicXmlyAuthorizationFragment {
            // The fragment needs no arguments, so the bundle is left empty.
            val bundle = Bundle()
            val fragment = MusicXmlyAuthorizationFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.music_fragment_authorization
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.authorizationLogo).setImageResource(R.drawable.music_logo_xmly)
        view.findViewById<TextView>(R.id.tip).setText(R.string.music_xmly_authorization_tip)
        view.findViewById<TextView>(R.id.tip2).setText(R.string.music_xmly_authorization_tip2)
        view.findViewById<RoundLayout>(R.id.authorizationLogin).setBackgroundResource(R.drawable.music_bg_button_red)
        view.findViewById<TextView>(R.id.authorizationLoginText).setText(R.string.music_authorization_login)
        // Each tap that gets through starts a new OAuth info request, and after it a new login.
        view.findViewById<RoundLayout>(R.id.authorizationLogin).throttleFirst {
            getXmlyInfo()
        }
        // Events without the EVENT_XMLY_AUTH_SUCCESS extra are ignored. The subscription is stored
        // so that onDestroyView can end it.
        disposable = RxBus.broadcast().subscribe(Consumer {
            if (it.hasExtra("EVENT_XMLY_AUTH_SUCCESS")) {
                authorizationSuccess()
            }
        })
    }

    override fun onDestroyView() {
        super.onDestroyView()
        // Disposing of the subscription stops broadcasts from reaching a fragment whose view is
        // gone; clearing the field lets a recreated view subscribe again.
        disposable?.dispose()
        disposable = null
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Only runs once a login has been started, since the handler is assigned in bindXmly.
        ssoHandler?.apply {
            SocialLoginHelper.handleXmlyLogin(this, requestCode, resultCode, data)
        }
    }

    private fun getXmlyInfo() {
        requireView().findViewById<Loading>(R.id.authorizationLoading).show()
        TuyaSpeakerSDK.getService().thirdAuth.getXmlyOauthInfo(object : ISpeakerDataCallback<ThirdAuthInfo> {
            override fun onSuccess(data: ThirdAuthInfo?) {
                // If the view was destroyed before the reply arrived, the callback returns without
                // touching the UI.
                val root = view ?: return
                root.findViewById<Loading>(R.id.authorizationLoading).dismiss()
                // A null payload only dismisses the loading view, and no login starts.
                data?.apply {
                    bindXmly(this)
                }
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                val root = view ?: return
                root.findViewById<Loading>(R.id.authorizationLoading).dismiss()
                ToastUtils.show(root.context, errorMsg)
            }
        })
    }

    /**
     * Holds the RxBus subscription for as long as the view exists.
     */
    private var disposable: Disposable? = null

    private fun bindXmly(info: ThirdAuthInfo) {
        // The handler is kept so that onActivityResult can complete this login.
        ssoHandler = SocialLoginHelper.xmlyLogin(activity!!, info)
    }

    private fun authorizationSuccess() {
        startActivity(Intent(context!!, MusicXmlyAuthorizationSuccessActivity::class.java))
        // Finishing the host activity means pressing back on the success screen does not return to
        // the login screen.
        activity?.finish()
    }

}
