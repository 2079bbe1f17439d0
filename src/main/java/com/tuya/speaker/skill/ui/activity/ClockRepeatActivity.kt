/*
 * Shows a clock-repeat screen: it reads a repeat type from the launching intent and hosts a
 * ClockRepeatFragment built from that type in the fragment container.
 */
package com.tuya.speaker.skill.ui.activity

import com.tuya.speaker.common.base.ParentToolbarActivity
import com.tuya.speaker.skill.R
import com.tuya.speaker.skill.ui.fragment.ClockRepeatFragment

class ClockRepeatActivity() : ParentToolbarActivity() {

    companion object {
        const val REPEAT_TYPE = "repeatType"
    }

    lateinit var repeatType: String

    override fun init() {
        super.init()
        setTitle(getString(R.string.skill_clock_repeat))
        // Must be assigned before setupRepeatFragment runs, because that method reads this
        // lateinit field.
        repeatType = intent.getStringExtra(REPEAT_TYPE)
        setupRepeatFragment()
    }

    private fun setupRepeatFragment() {
        tuyaFragmentManager.show(this,
                R.id.fragment_container,
                ClockRepeatFragment.newInstance(repeatType), null,
                1)
    }


}
