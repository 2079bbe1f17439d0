/*
 * Hosts the QQ music authorization screen and places one of two fragments into
 * authorizationContainer: a login fragment or an account info fragment. The choice is made at
 * creation from the AUTHORIZATION_TYPE extra, or from isQQLogin() when the extra is absent. To
 * switch state, it starts a new instance of this activity with the extra set and finishes the
 * current one. Login success passes "1" and logout passes an empty string. Results reaching
 * onActivityResult go to SocialLoginHelper first.
 */
package com.tuya.speaker.music.authorization.qq

import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.widget.TextView
import androidx.appcompat.widget.Toolbar
import androidx.core.content.ContextCompat
import com.tuya.mobile.speaker.media.entity.auth.ThirdAuthToken
import com.tuya.mobile.speaker.event.RxBus
import com.tuya.speaker.common.base.ParentActivity
import com.tuya.speaker.common.social.SocialLoginHelper
import com.tuya.speaker.music.R
import com.tuya.speaker.music.utils.isQQLogin

class MusicQQAuthorizationActivity : ParentActivity() {
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.music_activity_authorization)
        initToolbar()
        setupFragment()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // When SocialLoginHelper reports that it handled the result, the result is consumed here
        // and not passed on to super.
        if (SocialLoginHelper.handleQQLogin(this, requestCode, resultCode, data)) {
            return
        }
        super.onActivityResult(requestCode, resultCode, data)
    }

    override fun lightStatusBar(): Boolean {
        return false
    }

    private fun initToolbar() {
        setSupportActionBar(findViewById(R.id.authorizationToolBar))
        findViewById<Toolbar>(R.id.authorizationToolBar).navigationIcon = ContextCompat.getDrawable(this, R.drawable.ic_back_dark)
        findViewById<Toolbar>(R.id.authorizationToolBar).setNavigationOnClickListener { onBackPressed() }
        findViewById<TextView>(R.id.authorizationTitle).setText(R.string.music_qq_authorization)
    }

    // An empty authorization type means the user is logged out; any other value shows the account info.
    private fun setupFragment() {
        // A present extra decides on its own without checking the login state; a null value from
        // getStringExtra counts as empty, so it also leads to the login fragment.
        if (intent.hasExtra(AUTHORIZATION_TYPE)) {
            if (TextUtils.isEmpty(intent.getStringExtra(AUTHORIZATION_TYPE))) {
                gotoQQAuthorization()
            } else {
                gotoQQInfo(null)
            }
        } else {
            requestThirdOauthToken()
        }
    }

    /**
     * Reached only when no extra was passed; the current QQ login state picks the fragment.
     */
    private fun requestThirdOauthToken() {
        if (isQQLogin()) {
            gotoQQInfo(null)
        } else {
            gotoQQAuthorization()
        }
    }

    private fun gotoQQAuthorizationOrInfo(data: ThirdAuthToken?) {
        if (data != null && !TextUtils.isEmpty(data.accessToken)) {
            gotoQQInfo(data)
        } else {
            gotoQQAuthorization()
        }
    }

    /**
     * On success it posts QQ_LOGIN_SUCCESS on RxBus, then restarts this activity with type "1" so
     * the new instance shows the info fragment, and finishes this one.
     */
    private fun gotoQQAuthorization() {
        tuyaFragmentManager
                .show(this,
                        R.id.authorizationContainer,
                        MusicQQAuthorizationFragment.newInstance().apply {
                            callback = (object : MusicQQAuthorizationFragment.IAuthorizationSuccessCallback {
                                override fun onSuccess() {
                                    RxBus.post(Intent("QQ_LOGIN_SUCCESS"))
                                    Intent(this@MusicQQAuthorizationActivity, MusicQQAuthorizationActivity::class.java)
                                            .apply { putExtra(AUTHORIZATION_TYPE, "1") }
                                            .run { startActivity(this) }
                                    finish()
                                }

                            })
                        },
                        null,
                        1)
    }

    /**
     * Both callers in setupFragment and requestThirdOauthToken pass null. On logout the activity
     * restarts with an empty type, which setupFragment maps to the login fragment.
     */
    private fun gotoQQInfo(data: ThirdAuthToken?) {
        tuyaFragmentManager
                .show(this,
                        R.id.authorizationContainer,
                        MusicQQInfoFragment.newInstance(data).apply {
                            callback = (object : MusicQQInfoFragment.IQQLogoutCallback {
                                override fun onSuccess() {
                                    Intent(this@MusicQQAuthorizationActivity, MusicQQAuthorizationActivity::class.java)
                                            .apply { putExtra(AUTHORIZATION_TYPE, "") }
                                            .run { startActivity(this) }
                                    finish()
                                }

                            })
                        },
                        null,
                        1)
    }

    companion object {
        /**
         * Intent extra key; whether it is present, and whether it is empty, decides the fragment
         * as described above setupFragment.
         */
        const val AUTHORIZATION_TYPE = "AUTHORIZATION_TYPE"
    }
}
