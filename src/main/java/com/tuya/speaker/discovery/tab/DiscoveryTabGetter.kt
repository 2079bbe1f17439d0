/*
 * Supplies the discovery tab to a tab host: an inflated indicator view with the discovery title
 * and its icon, and a DiscoveryContainerFragment as the tab's content.
 */
package com.tuya.speaker.discovery.tab

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.tuya.smart.api.tab.ITabGetter
import com.tuya.speaker.discovery.R
import com.tuya.speaker.discovery.ui.DiscoveryContainerFragment

class DiscoveryTabGetter : ITabGetter {

    override fun getIndicatorView(context: Context): View {
        val indicator = View.inflate(context, R.layout.tab_item, null)
        val title = indicator.findViewById<TextView>(R.id.tabTitle)
        title.text = context.getString(R.string.discovery_tab_name)
        val icon = indicator.findViewById<ImageView>(R.id.tabIcon)
        icon.setImageResource(R.drawable.discovery_tab_selector)
        return indicator
    }

    override fun getFragment(): Fragment {
        // Each call builds a new fragment instance; none is cached here.
        return DiscoveryContainerFragment.newInstance()
    }
}
