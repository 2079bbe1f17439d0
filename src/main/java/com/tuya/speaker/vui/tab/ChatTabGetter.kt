/*
 * Supplies the chat tab to the tab host: a new ChatFragment as its page, an inflated tab_item view
 * with the chat title and selector icon as its indicator, and TabEvent broadcasts on RxBus when
 * the tab is entered or left.
 */
package com.tuya.speaker.vui.tab

import android.content.Context
import android.view.View
import android.widget.ImageView
import android.widget.TextView

import androidx.fragment.app.Fragment

import com.tuya.mobile.speaker.event.RxBus
import com.tuya.smart.api.tab.ITabChangeListener
import com.tuya.smart.api.tab.ITabGetter
import com.tuya.speaker.common.event.TabEvent
import com.tuya.speaker.vui.R
import com.tuya.speaker.vui.fragment.ChatFragment

class ChatTabGetter : ITabGetter, ITabChangeListener {
    override fun getFragment(): Fragment {
        return ChatFragment.newInstance()
    }

    override fun getIndicatorView(context: Context): View {
        val root = View.inflate(context, R.layout.tab_item, null)
        val title = root.findViewById<TextView>(R.id.tabTitle)
        title.text = context.getString(R.string.chat_tab_name)
        val icon = root.findViewById<ImageView>(R.id.tabIcon)
        icon.setImageResource(R.drawable.vui_tab_selector)
        return root
    }

    /**
     * Entering posts 0 and leaving posts 1, so subscribers can tell the two transitions apart only
     * by this number.
     */
    override fun onEnter() {
        RxBus.post(TabEvent(0))
    }

    override fun onLeave() {
        RxBus.post(TabEvent(1))
    }
}
