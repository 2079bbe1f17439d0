/*
 * Screen that sets its toolbar title to the about page and places an AboutFragment into
 * fragment_container during init.
 */
package com.tuya.speaker.user.ui.activity

import com.tuya.speaker.common.base.ParentToolbarActivity
import com.tuya.speaker.user.R
import com.tuya.speaker.user.ui.fragment.AboutFragment

class AboutActivity : ParentToolbarActivity() {
    override fun init() {
        super.init()
        setTitle(R.string.usercenter_about_title)
        setupInfoFragment()
    }

    private fun setupInfoFragment() {
        tuyaFragmentManager.show(this, R.id.fragment_container, AboutFragment(), null, 1)
    }
}
