/*
 * Shows a fixed confirmation screen after QQ authorization, filling in its texts and clearing the
 * second tip, and closes itself when the acknowledge button is tapped.
 */
package com.tuya.speaker.music.authorization.qq

import android.os.Bundle

import com.tuya.android.core.ext.throttleFirst
import com.tuya.speaker.common.base.ParentActivity

import io.reactivex.functions.Consumer

import com.tuya.speaker.music.R

import kotlinx.android.synthetic.main.music_activity_authorization_success.*

class MusicQQAuthorizationSuccessActivity : ParentActivity() {
    override fun lightStatusBar(): Boolean = false

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.music_activity_authorization_success)
        tvSuccess.setText(R.string.music_qq_authorization_qq_login_success)
        tvSuccessTip.setText(R.string.music_qq_authorization_qq_login_success_tip)
        tvSuccessTip2.setText("")
        tvSuccessTip3.setText(R.string.music_qq_authorization_qq_not_support_tip)
        // The activity keeps no state, so the button only has to finish it.
        btKnow.throttleFirst(Consumer {
            finish()
        })
    }
}
