/*
 * Shows the bound account's nickname and offers a way to log in again. The nickname comes from the
 * fragment arguments, otherwise from the signed-in user, otherwise it is empty. Re-login asks for
 * confirmation first. It then unbinds on the server, logs out locally through SocialLoginHelper,
 * and opens MusicXmlyAuthorizationActivity with an empty AUTHORIZATION_TYPE so that the login
 * fragment shows directly. The current activity is then finished.
 */
package com.tuya.speaker.music.authorization.xmly

import android.annotation.SuppressLint
import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import com.tuya.android.core.base.fragment.BaseFragment
import com.tuya.android.core.ext.throttleFirst
import com.tuya.android.core.utils.DialogUtils
import com.tuya.android.core.utils.ToastUtils
import com.tuya.mobile.speaker.ISpeakerCallback
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.speaker.common.social.SocialLoginHelper
import com.tuya.speaker.common.widget.RoundLayout
import com.tuya.speaker.common.widget.refresh.Loading
import com.tuya.speaker.music.R

class MusicXmlyInfoFragment : BaseFragment() {

    /**
     * Assigned in onCreate, before onViewCreated reads it, and it ends up non-null, possibly
     * empty.
     */
    private lateinit var nickname: String

    companion object {

        private const val NICKNAME = "NICKNAME"

        @JvmStatic
        fun newInstance(nickname: String?): MusicXmlyInfoFragment {
            val bundle = Bundle()
            // A null nickname is stored as is; onCreate turns it into a fallback.
            bundle.putString(NICKNAME, nickname)
            val fragment = MusicXmlyInfoFragment()
            fragment.arguments = bundle
            return fragment
        }
    }


    override fun getLayoutId(): Int {
        return R.layout.music_fragment_authorization_info_xmly
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Example: newInstance(null) gives "", so the account user's nickName is used, and if
        // there is no user, or it has no nickname, the result stays "".
        nickname = arguments?.getString(NICKNAME) ?: ""
        if (TextUtils.isEmpty(nickname)) {
            nickname = TuyaSpeakerSDK.getService().account.getUser()?.nickName ?: ""
        }
    }

    @SuppressLint("CheckResult")
    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageView>(R.id.musicPlaying).setImageResource(R.drawable.music_xmly_playing)
        view.findViewById<TextView>(R.id.musicService).setText(R.string.music_xmly_authorization_service)
        view.findViewById<TextView>(R.id.authorizationInfo).apply {
            text = nickname
        }
        view.findViewById<RoundLayout>(R.id.reLogin).throttleFirst {
            context?.apply {
                // The listener placed beside the logout label starts gotoReLogin, and the one
                // beside cancel does nothing.
                DialogUtils.showDialog(this, 0, "", getString(R.string.music_authorization_relogin_tip), getString(R.string.music_authorization_logout), getString(R.string.cancel), DialogInterface.OnClickListener { _, _ ->
                    gotoReLogin()
                }, DialogInterface.OnClickListener { _, _ ->
                }, false)
            }
        }
    }

    fun gotoReLogin() {
        requireView().findViewById<Loading>(R.id.authorizationLoading).show()
        TuyaSpeakerSDK.getService().thirdAuth.unbindXmly(object : ISpeakerCallback {
            override fun onSuccess() {
                // Skips all UI work if the view was destroyed while the unbind request was
                // running.
                if (view == null) return
                requireView().findViewById<Loading>(R.id.authorizationLoading).dismiss()
                // The local login state is cleared only after the server unbind has succeeded.
                SocialLoginHelper.xmlyLogout(context!!)
                startActivity(Intent(context!!, MusicXmlyAuthorizationActivity::class.java).apply {
                    // The empty value makes setupFragment open the login fragment without
                    // requesting a token.
                    putExtra(MusicXmlyAuthorizationActivity.AUTHORIZATION_TYPE, "")
                })
                // Finishing this activity keeps the user from returning to an info screen for an
                // account that is no longer bound.
                activity?.finish()
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                if (view == null) return
                requireView().findViewById<Loading>(R.id.authorizationLoading).dismiss()
                // On failure the binding stays in place and the user remains on this screen,
                // seeing the error text.
                ToastUtils.show(context!!, errorMsg)
            }
        })
    }

}
