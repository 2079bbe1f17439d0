/*
 * Binds song rows with a 1-based index, a title, a description strip that is rebuilt on each bind,
 * and a playing highlight. itemStyle decides which fields fill the strip. playingPosition and
 * isPlaying decide which row is highlighted and whether its PlayingView animates. All three are
 * plain fields read only during bindView, so the caller must rebind rows after changing them. Each
 * description TextView comes from getDescTextView and uses the descColorRes color.
 */
package com.tuya.speaker.music.adapter

import android.content.Context
import android.text.TextUtils
import android.util.TypedValue
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import androidx.annotation.ColorRes
import androidx.core.content.ContextCompat
import com.tuya.android.core.ext.setDrawableLeft
import com.tuya.android.core.ext.tint
import com.tuya.android.core.utils.ViewUtils
import com.tuya.mobile.speaker.media.entity.detail.SongItem
import com.tuya.recyclerview.QuickAdapter
import com.tuya.recyclerview.holder.AutoViewHolder
import com.tuya.speaker.common.widget.PlayingView
import com.tuya.speaker.music.R

class SongListAdapter : QuickAdapter<SongItem>(R.layout.music_item_song_list) {
    /**
     * Shared by the description text and the tinted icons so that both use the same color.
     */
    @ColorRes
    private val descColorRes = R.color.text_tip

    override fun bindView(holder: AutoViewHolder, position: Int, item: SongItem) {
        super.bindView(holder, position, item)
        val cv = holder.convertView
        val context = cv.context
        val index = holder.get<TextView>(R.id.songItemIndex)
        val title = holder.get<TextView>(R.id.songItemTitle)
        val layout = holder.get<LinearLayout>(R.id.songItemDescLayout)
        val itemPlaying = holder.get<PlayingView>(R.id.songItemPlaying)
        // Positions are 0-based, so the first row shows "1".
        index.text = (position + 1).toString()
        title.text = item.title
        // Rows are recycled, so the strip is emptied first; without this, views from earlier binds
        // would pile up.
        layout.removeAllViews()
        // Matching is by exact string; "default" and any unknown value behave the same and show
        // only the subtitle.
        when (itemStyle) {
            "planA" -> {
                // In planA up to three entries are appended in this order: play count with its
                // icon, createTime with the duration icon, then duration with no icon. Each entry
                // is skipped when its field is null or empty.
                if (!TextUtils.isEmpty(item.playCount)) {
                    val textView = getDescTextView(context)
                    textView.text = item.playCount
                    // If getDrawable returns null, the safe call skips tinting and passes null on
                    // to setDrawableLeft.
                    val drawableLeft = ContextCompat.getDrawable(context, R.drawable.music_play_count)
                        ?.tint(ContextCompat.getColor(context, descColorRes))
                    textView.setDrawableLeft(drawableLeft)
                    layout.addView(textView)
                }
                if (!TextUtils.isEmpty(item.createTime)) {
                    val duration = getDescTextView(context)
                    duration.text = item.createTime
                    val d = ContextCompat.getDrawable(context, R.drawable.music_play_duration)
                        ?.tint(ContextCompat.getColor(context, descColorRes))
                    duration.setDrawableLeft(d)
                    layout.addView(duration)
                }
                if (!TextUtils.isEmpty(item.duration)) {
                    val textView = getDescTextView(context)
                    textView.text = item.duration
                    layout.addView(textView)
                }
            }
            "default" -> {
                if (!TextUtils.isEmpty(item.subtitle)) {
                    val textView = getDescTextView(context)
                    textView.text = item.subtitle
                    layout.addView(textView)
                }
            }
            else -> {
                if (!TextUtils.isEmpty(item.subtitle)) {
                    val textView = getDescTextView(context)
                    textView.text = item.subtitle
                    layout.addView(textView)
                }
            }
        }
        if (playingPosition == position) {
            index.setTextColor(ContextCompat.getColor(context, R.color.red))
            title.setTextColor(ContextCompat.getColor(context, R.color.red))
            itemPlaying.visibility = View.VISIBLE
            if (isPlaying) {
                itemPlaying.startAnimation()
            } else {
                itemPlaying.stopAnimation()
            }
        } else {
            // Restores the normal colors and stops and hides the indicator, because a recycled row
            // may still show the red playing state.
            index.setTextColor(ContextCompat.getColor(context, R.color.text_tip))
            title.setTextColor(ContextCompat.getColor(context, R.color.text_title))
            itemPlaying.stopAnimation()
            itemPlaying.visibility = View.GONE
        }
    }

    /**
     * Builds a new TextView on each call. The text size is the pixel value of dp_12, set with
     * COMPLEX_UNIT_PX because getDimensionPixelSize has already converted it. It also sets a dp_3
     * gap to the compound drawable and a dp_10 right margin through ViewUtils.
     */
    private fun getDescTextView(context: Context): TextView {
        val view = TextView(context)
        view.setTextSize(
                TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(R.dimen.dp_12).toFloat()
        )
        view.setTextColor(ContextCompat.getColor(context, descColorRes))
        view.compoundDrawablePadding = context.resources.getDimensionPixelSize(R.dimen.dp_3)
        ViewUtils.of(view).rightMarginResId(R.dimen.dp_10).commit()
        return view
    }

    /**
     * Only "planA" changes what the strip shows; every other value shows the subtitle.
     */
    var itemStyle = "default"

    var playingPosition = -1

    var isPlaying = false
}
