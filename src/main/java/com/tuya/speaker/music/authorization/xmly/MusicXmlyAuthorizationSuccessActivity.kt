/*
 * Shows a fixed confirmation screen after a successful login. Three text lines are filled from
 * resources and the fourth is set to empty. The button closes only this activity, because the
 * authorization activity already finished itself before starting this one.
 */
package com.tuya.speaker.music.authorization.xmly

import android.annotation.SuppressLint
import android.os.Bundle
import android.widget.TextView

import com.tuya.android.core.ext.throttleFirst
import com.tuya.speaker.common.base.ParentActivity
import com.tuya.speaker.common.widget.RoundLayout
import com.tuya.speaker.music.R

class MusicXmlyAuthorizationSuccessActivity : ParentActivity() {

    override fun lightStatusBar(): Boolean {
        return false
    }

    @SuppressLint("CheckResult")
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.music_activity_authorization_success)
        findViewById<TextView>(R.id.tvSuccess).setText(R.string.music_xmly_authorization_xmly_login_success)
        findViewById<TextView>(R.id.tvSuccessTip).setText(R.string.music_xmly_authorization_xmly_login_success_tip)
        findViewById<TextView>(R.id.tvSuccessTip2).setText(R.string.music_xmly_authorization_xmly_login_success_tip2)
        findViewById<TextView>(R.id.tvSuccessTip3).setText("")
        findViewById<RoundLayout>(R.id.btKnow).throttleFirst {
            finish()
        }
    }
}
