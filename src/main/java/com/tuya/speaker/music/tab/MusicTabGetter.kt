/*
 * Supplies the music tab to the tab host. It builds an indicator view with a title and a selector
 * icon, and it creates one MusicHomeContainerFragment lazily. Enter and leave callbacks run the
 * base class first, are logged, and are then forwarded to that fragment.
 */
package com.tuya.speaker.music.tab

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.tuya.smart.android.common.utils.L
import com.tuya.smart.api.tab.BaseTabWidget
import com.tuya.speaker.music.R
import com.tuya.speaker.music.ui.MusicHomeContainerFragment

class MusicTabGetter : BaseTabWidget() {

    /**
     * Because this is lazy, getFragment, onEnter and onLeave all share one instance. Whichever of
     * them is called first creates it.
     */
    private val musicHomeContainerFragment: MusicHomeContainerFragment by lazy {
        MusicHomeContainerFragment.newInstance()
    }

    override fun getIndicatorView(context: Context): View {
        // The view is inflated with a null root, so it is returned unattached for the host to
        // place.
        val indicatorView = View.inflate(context, R.layout.tab_item, null)
        val tabTitle = indicatorView.findViewById<TextView>(R.id.tabTitle)
        tabTitle.text = context.getString(R.string.music_tab_name)
        val tabIcon = indicatorView.findViewById<ImageView>(R.id.tabIcon)
        tabIcon.setImageResource(R.drawable.music_tab_selector)
        return indicatorView
    }

    override fun getFragment(): Fragment {
        return musicHomeContainerFragment
    }

    override fun onEnter() {
        super.onEnter()
        L.d("MusicTabGetter", "onEnter ")
        musicHomeContainerFragment.onEnter()
    }

    override fun onLeave() {
        super.onLeave()
        L.d("MusicTabGetter", "onLeave ")
        musicHomeContainerFragment.onLeave()
    }
}
