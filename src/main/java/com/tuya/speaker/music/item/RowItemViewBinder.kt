/*
 * Renders a home-screen block of Rows as a nested list of icon-and-title buttons. The multitype
 * binder creates one RowHolder per block. Each holder owns a SmartRecyclerView with its own
 * RowAdapter, chooses a layout manager from the row count on every bind, then passes the rows to
 * the adapter. The adapter repeats the same count check to size each cell as a share of the
 * display width. Tapping a cell opens MusicAlbumListActivity with that row's title, id and link.
 */
package com.tuya.speaker.music.item

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView

import androidx.recyclerview.widget.GridLayoutManager
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.tuya.android.core.utils.DensityUtils
import com.tuya.android.core.utils.ViewUtils
import com.tuya.mobile.speaker.media.entity.home.component.row.Row
import com.tuya.mobile.speaker.media.entity.home.component.row.Rows
import com.tuya.recyclerview.ItemClickSupport
import com.tuya.recyclerview.QuickAdapter
import com.tuya.recyclerview.SmartRecyclerView
import com.tuya.recyclerview.holder.AutoViewHolder
import com.tuya.speaker.common.utils.placeholder
import com.tuya.speaker.music.R
import com.tuya.speaker.music.ui.MusicAlbumListActivity

import me.drakeet.multitype.ItemViewBinder

class RowItemViewBinder : ItemViewBinder<Rows, RowItemViewBinder.RowHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): RowHolder {
        val view = inflater.inflate(R.layout.music_view_home_rows, parent, false)
        return RowHolder(view)
    }

    override fun onBindViewHolder(holder: RowHolder, item: Rows) {
        holder.setData(item)
    }

    class RowHolder : RecyclerView.ViewHolder {
        private val context: Context
        private val rowList: SmartRecyclerView

        private val rowAdapter: RowAdapter

        constructor(itemView: View) : super(itemView) {
            context = itemView.context
            rowList = itemView.findViewById(R.id.rowList)

            rowAdapter = RowAdapter()

            rowList.setAdapter(rowAdapter)
            rowList.isFocusableInTouchMode = false

            // The listener reads rowAdapter.data when the tap happens, so it always uses whatever
            // rows the last setData supplied.
            rowList.setOnItemClickListener(object : ItemClickSupport.OnItemClickListener {
                override fun onItemClick(recyclerView: RecyclerView, view: View, position: Int, l: Long) {
                    val item = rowAdapter.data[position]
                    MusicAlbumListActivity.start(context, item.title, item.id, item.linkUrl)
                }
            })


        }

        fun setData(rowItem: Rows) {
            // With 5 rows the buttons sit on one horizontal line. With 8 rows they form a 4-column
            // grid, which gives two lines of four. Any other count, including zero, uses a
            // 5-column grid.
            if (rowItem.rows.size == 5) {
                rowList.layoutManager = LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false)
            } else if (rowItem.rows.size == 8) {
                rowList.layoutManager = GridLayoutManager(context, 4)
            } else {
                rowList.layoutManager = GridLayoutManager(context, 5)
            }
            rowAdapter.setData(rowItem.rows)
        }
    }

    class RowAdapter :
        QuickAdapter<Row>(R.layout.music_view_home_row) {

        override fun bindView(holder: AutoViewHolder, position: Int, item: Row) {
            super.bindView(holder, position, item)

            val context = holder.convertView.context
            val rowButtonIcon = holder.get<ImageView>(R.id.rowButtonIcon)
            val rowButtonTitle = holder.get<TextView>(R.id.rowButtonTitle)

            // This must match the layout manager chosen in RowHolder.setData, so that the cell
            // widths fill exactly the columns that manager lays out.
            var columnCount = 5
            if (data.size == 5) {
                columnCount = 5
            } else if (data.size == 8) {
                columnCount = 4
            } else {
                columnCount = 5
            }

            val mainLeftRightPadding = context!!.resources.getDimensionPixelSize(R.dimen.music_home_left_right_padding)
            val rowItemPadding = context!!.resources.getDimensionPixelSize(R.dimen.music_home_row_padding)
            // Cell width is the screen width minus the side padding, split across the columns. For
            // example, a 1080 px display with 30 px padding and 5 columns gives (1080 - 60) / 5 =
            // 204 px. Integer division drops any remainder.
            val rowItemSize = (DensityUtils.getDisplayWidth(context!!) - mainLeftRightPadding * 2) / columnCount

            // The icon is a square inset by the row padding on both sides, so a 12 px padding
            // turns a 204 px cell into a 180 px icon.
            val rowItemImageViewSize = rowItemSize - rowItemPadding * 2

            ViewUtils.of(holder.convertView).width(rowItemSize).commit()
            ViewUtils.of(rowButtonIcon).width(rowItemImageViewSize).height(rowItemImageViewSize).commit()

            // Only the exact string "circle" gets a circular crop. Every other value gets corners
            // rounded by the dp_3 dimension.
            val rboTransformation = if (item.imageType == "circle")
                RequestOptions.circleCropTransform()
            else
                RequestOptions().transform(RoundedCorners(context!!.resources.getDimensionPixelSize(R.dimen.dp_3)))
            Glide.with(context).load(item.imageUrl).apply(rboTransformation).apply(placeholder())
                .into(rowButtonIcon)

            rowButtonTitle.text = item.title

        }
    }
}
