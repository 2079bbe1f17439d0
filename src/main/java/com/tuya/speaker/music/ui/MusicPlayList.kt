/*
 * Bottom-sheet dialog that lists the media queue with a count title, divider lines and a playing
 * indicator. The constructor inflates the layout, sets the list to 52% of screen height, sends
 * tapped positions to itemCallback and tints the sheet container. Callers fill the list with
 * setData and mark the current track with play, which redraws every row.
 */
package com.tuya.speaker.music.ui

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.widget.TextView
import androidx.core.content.ContextCompat
import androidx.recyclerview.widget.RecyclerView
import com.google.android.material.bottomsheet.BottomSheetDialog
import com.tuya.android.core.component.recycler.SmoothScrollLayoutManager
import com.tuya.android.core.utils.ViewUtils
import com.tuya.android.core.utils.WindowUtils
import com.tuya.mobile.speaker.media.entity.play.MediaInfo
import com.tuya.recyclerview.ItemClickSupport
import com.tuya.recyclerview.SmartRecyclerView
import com.tuya.recyclerview.divider.HorizontalDivider
import com.tuya.speaker.music.R
import com.tuya.speaker.music.adapter.PlayListAdapter

class MusicPlayList(
        context: Context,
        itemCallback: (Int) -> Unit
) : BottomSheetDialog(context) {
    /**
     * The view is inflated without a parent because the dialog takes it through setContentView.
     */
    private val container = LayoutInflater.from(context)
            .inflate(R.layout.music_layout_play_list, null)

    private val playListAdapter by lazy {
        // The adapter starts with an empty list, so getData returns an empty list before setData
        // is called.
        PlayListAdapter().apply { setData(ArrayList()) }
    }
    private val playListTitle: TextView = container.findViewById(R.id.playListTitle)
    private val playList: SmartRecyclerView = container.findViewById(R.id.playList)

    init {
        // Example: a 2000px screen gives a 1040px list, and toInt truncates any fraction.
        ViewUtils.of(playList)
                .height((WindowUtils.getScreenHeight(context) * 0.52).toInt())
                .commit()
        playList.layoutManager = SmoothScrollLayoutManager(context)
        playList.adapter = playListAdapter
        playList.addItemDecoration(HorizontalDivider.Builder(context)
                .sizeResId(R.dimen.dp_0_5)
                .marginProvider(object : HorizontalDivider.MarginProvider {
                    override fun dividerLeftMargin(i: Int, parent: RecyclerView): Int {
                        // Dividers are inset by dp_15 on the left only, and the right margin is 0.
                        return context.resources.getDimensionPixelSize(R.dimen.dp_15)
                    }

                    override fun dividerRightMargin(i: Int, parent: RecyclerView): Int {
                        return 0
                    }
                })
                .colorResId(R.color.separate_line)
                .showLastDivider()
                .build())
        playList.setOnItemClickListener(object : ItemClickSupport.OnItemClickListener {
            override fun onItemClick(recyclerView: RecyclerView?, itemView: View?, position: Int, id: Long) {
                // Only the position is passed on, so callers map it to a MediaInfo themselves, for
                // example through getData().
                itemCallback(position)
            }

        })
        setContentView(container)
        setCanceledOnTouchOutside(true)
        // The container has a parent only after setContentView, so this must follow that call or
        // the cast would fail on null.
        val parent = container.parent as View
        parent.setBackgroundColor(ContextCompat.getColor(context, R.color.music_player_play_list_bg))
    }

    fun getData(): List<MediaInfo> = playListAdapter.data


    fun setData(list: List<MediaInfo>) {
        // The title shows the list size through a format string resource.
        playListTitle.text = String.format(context.getString(R.string.music_play_list_count), list.size)
        playListAdapter.setData(list)
    }

    fun play(playingPosition: Int, playing: Boolean) {
        playListAdapter.playingPosition = playingPosition
        playListAdapter.isPlaying = playing
        // A full data notify redraws both the old and the new playing rows.
        playListAdapter.notifyDataSetChanged()
    }
}
