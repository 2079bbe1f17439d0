/*
 * Renders play-queue rows with title and subtitle, and highlights the single row whose position
 * equals playingPosition in red with a visible PlayingView. playingPosition and isPlaying are read
 * only inside bindView, so after changing them the caller must rebind the rows to show the change.
 */
package com.tuya.speaker.music.adapter

import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import com.tuya.android.core.utils.WindowUtils
import com.tuya.mobile.speaker.media.entity.play.MediaInfo
import com.tuya.recyclerview.QuickAdapter
import com.tuya.recyclerview.holder.AutoViewHolder
import com.tuya.speaker.common.widget.PlayingView
import com.tuya.speaker.music.R

class PlayListAdapter : QuickAdapter<MediaInfo>(R.layout.music_item_play_list) {
    override fun bindView(holder: AutoViewHolder, position: Int, item: MediaInfo) {
        super.bindView(holder, position, item)
        val cv = holder.convertView
        val context = cv.context
        val itemTitle = holder.get<TextView>(R.id.itemTitle)
        val itemDesc = holder.get<TextView>(R.id.itemDesc)
        val itemPlaying = holder.get<PlayingView>(R.id.itemPlaying)
        // Integer math caps the title width: a 1080 px wide screen gives 1080 * 2 / 3 = 720 px.
        itemTitle.maxWidth = WindowUtils.getScreenWidth(context) * 2 / 3
        itemTitle.text = item.title
        itemDesc.text = item.subtitle
        if (playingPosition == position) {
            itemTitle.setTextColor(ContextCompat.getColor(context, R.color.red))
            itemDesc.setTextColor(ContextCompat.getColor(context, R.color.red))
            itemPlaying.visibility = View.VISIBLE
            if (isPlaying) {
                itemPlaying.startAnimation()
            } else {
                itemPlaying.stopAnimation()
            }
        } else {
            // Every non-playing row resets its colors and stops and hides the indicator, because a
            // recycled view may still hold the red playing state.
            itemTitle.setTextColor(ContextCompat.getColor(context, R.color.text_title))
            itemDesc.setTextColor(ContextCompat.getColor(context, R.color.text_content))
            itemPlaying.stopAnimation()
            itemPlaying.visibility = View.GONE
        }
    }

    /**
     * -1 matches no adapter position, so no row is highlighted until the caller sets a real
     * position.
     */
    var playingPosition = -1

    var isPlaying = false
}
