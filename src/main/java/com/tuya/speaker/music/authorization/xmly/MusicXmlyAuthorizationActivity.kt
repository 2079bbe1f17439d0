/*
 * Hosts the authorization flow and puts either a login fragment or an account info fragment into
 * authorizationContainer. onCreate sets up the toolbar and then picks the fragment. If the intent
 * carries AUTHORIZATION_TYPE, its value decides the fragment directly. Otherwise the activity asks
 * the speaker service for a stored token and decides from the reply. Activity results are passed
 * on to whichever fragment is on top, because the login fragment needs them to finish the external
 * login.
 */
package com.tuya.speaker.music.authorization.xmly

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView

import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat

import com.tuya.android.core.utils.ToastUtils
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.media.entity.auth.ThirdAuthToken
import com.tuya.speaker.common.base.ParentActivity
import com.tuya.speaker.common.widget.refresh.Loading
import com.tuya.speaker.music.R

class MusicXmlyAuthorizationActivity : ParentActivity() {

    companion object {
        /**
         * Intent extra key. When it is present, the token request is skipped, and its value picks
         * the fragment: empty means the login screen, anything else means the info screen.
         */
        const val AUTHORIZATION_TYPE = "AUTHORIZATION_TYPE"
    }

    override fun lightStatusBar(): Boolean {
        return false
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.music_activity_authorization)
        initToolbar()
        setupFragment()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwards the result to the fragment shown in the container, so that
        // MusicXmlyAuthorizationFragment can feed it to its SSO handler; without this call, the
        // login result would never reach that handler.
        tuyaFragmentManager.top(R.id.authorizationContainer)?.onActivityResult(requestCode, resultCode, data)
    }

    private fun initToolbar() {
        setSupportActionBar(findViewById(R.id.authorizationToolBar))
        findViewById<Toolbar>(R.id.authorizationToolBar).navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_back_dark)
        // The toolbar's back arrow goes through the same back handling as the system back key.
        findViewById<Toolbar>(R.id.authorizationToolBar).setNavigationOnClickListener {
            onBackPressed()
        }
        findViewById<TextView>(R.id.authorizationTitle).setText(R.string.music_xmly_authorization)
    }

    private fun setupFragment() {
        if (intent.hasExtra(AUTHORIZATION_TYPE)) {
            // A missing value counts as empty too. For example, MusicXmlyInfoFragment.gotoReLogin
            // puts "" here, so the login fragment opens at once.
            if (TextUtils.isEmpty(intent.getStringExtra(AUTHORIZATION_TYPE))) {
                gotoXmlyAuthorization()
            } else {
                // Passing null gives no nickname, so the info fragment falls back to the signed-in
                // user's nickname.
                gotoXmlyInfo(null)
            }
        } else {
            requestThirdOauthToken()
        }
    }

    private fun requestThirdOauthToken() {
        // The loading view stays on screen until one of the two callbacks below dismisses it.
        findViewById<Loading>(R.id.authorizationLoading).show()
        TuyaSpeakerSDK.getService().thirdAuth.getXmlyToken(object : ISpeakerDataCallback<ThirdAuthToken> {
            override fun onSuccess(data: ThirdAuthToken?) {
                findViewById<Loading>(R.id.authorizationLoading).dismiss()
                gotoXmlyAuthorizationOrInfo(data)
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                findViewById<Loading>(R.id.authorizationLoading).dismiss()
                // On failure, the error text is shown and the flow goes on as if no token exists,
                // which leads to the login fragment.
                ToastUtils.show(this@MusicXmlyAuthorizationActivity, errorMsg)
                gotoXmlyAuthorizationOrInfo(null)
            }
        })
    }

    private fun gotoXmlyAuthorizationOrInfo(data: ThirdAuthToken?) {
        // A null reply, or a token whose accessToken is null or empty, both count as not
        // authorized.
        if (data == null || TextUtils.isEmpty(data.accessToken)) {
            gotoXmlyAuthorization()
        } else {
            gotoXmlyInfo(data)
        }
    }

    private fun gotoXmlyAuthorization() {
        tuyaFragmentManager.show(this, R.id.authorizationContainer, MusicXmlyAuthorizationFragment.newInstance(), null, 1)
    }

    private fun gotoXmlyInfo(data: ThirdAuthToken?) {
        // The nickname may be null here; MusicXmlyInfoFragment fills in a fallback.
        tuyaFragmentManager.show(this, R.id.authorizationContainer, MusicXmlyInfoFragment.newInstance(data?.nickname), null, 1)
    }
}
