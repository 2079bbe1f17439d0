/*
 * Shows a clock-titled screen that passes the ClockEntity from its launching intent into a
 * SetClockFragment and forwards activity results to that fragment.
 */
package com.tuya.speaker.skill.ui.activity

import android.content.Intent

import com.tuya.mobile.speaker.skill.entity.ClockEntity
import com.tuya.speaker.common.base.ParentToolbarActivity
import com.tuya.speaker.skill.R
import com.tuya.speaker.skill.ui.fragment.SetClockFragment

class SetClocksActivity() : ParentToolbarActivity() {
    private lateinit var setClockFragment: SetClockFragment

    companion object {
        const val CLOCK_ITEM = "clock"
    }

    override fun init() {
        super.init()
        setTitle(getString(R.string.skill_clock))
        setupSetClockFragment()
    }


    private fun setupSetClockFragment() {
        // getParcelableExtra yields null when the extra is missing, and that null goes to
        // newInstance unchanged.
        val clockEntity = intent.getParcelableExtra<ClockEntity>(CLOCK_ITEM)
        setClockFragment = SetClockFragment.newInstance(clockEntity)
        tuyaFragmentManager.show(this,
                R.id.fragment_container,
                setClockFragment, null,
                1)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Forwarded by hand so the fragment gets every result delivered to this activity; this
        // needs init to have assigned setClockFragment first.
        setClockFragment.onActivityResult(requestCode, resultCode, data)
    }

}
