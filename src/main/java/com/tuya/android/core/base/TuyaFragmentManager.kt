package com.tuya.android.core.base

import android.app.Activity
import android.content.Context
import androidx.fragment.app.Fragment
import androidx.fragment.app.FragmentManager

/**
 * Puts a screen's fragment into its container and finds the one shown there.
 */
class TuyaFragmentManager(private val fragmentManager: FragmentManager) {

    /**
     * Shows [fragment] in [containerId] in place of the one there; [type] is the callers' show mode,
     * which is always a plain replace here.
     */
    fun show(context: Context, containerId: Int, fragment: Fragment, tag: String?, type: Int) {
        if (context is Activity && context.isFinishing) return
        fragmentManager.beginTransaction().replace(containerId, fragment, tag).commitAllowingStateLoss()
    }

    fun top(containerId: Int): Fragment? = fragmentManager.findFragmentById(containerId)
}
