/*
 * Screen that sets its toolbar title to user info and places a UserInfoFragment into
 * fragment_container during init.
 */
package com.tuya.speaker.user.ui.activity

import com.tuya.speaker.common.base.ParentToolbarActivity
import com.tuya.speaker.user.R
import com.tuya.speaker.user.ui.fragment.UserInfoFragment

class UserInfoActivity : ParentToolbarActivity() {

    override fun init() {
        super.init()
        setTitle(R.string.usercenter_item_user_info)
        setupInfoFragment()
    }

    private fun setupInfoFragment() {
        tuyaFragmentManager.show(this, R.id.fragment_container, UserInfoFragment(), null, 1)
    }
}
