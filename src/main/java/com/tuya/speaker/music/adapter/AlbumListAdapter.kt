/*
 * Binds each item into the album row layout, loading its image with Glide and showing its title.
 * The crop style is chosen per item on every bind, so a recycled row never keeps the previous
 * item's shape.
 */
package com.tuya.speaker.music.adapter

import android.widget.ImageView
import android.widget.TextView
import com.bumptech.glide.Glide
import com.bumptech.glide.load.resource.bitmap.RoundedCorners
import com.bumptech.glide.request.RequestOptions
import com.tuya.mobile.speaker.media.entity.list.ListItem
import com.tuya.recyclerview.QuickAdapter
import com.tuya.recyclerview.holder.AutoViewHolder
import com.tuya.speaker.common.utils.placeholder
import com.tuya.speaker.music.R

class AlbumListAdapter : QuickAdapter<ListItem>(R.layout.music_item_album_list) {
    override fun bindView(holder: AutoViewHolder, position: Int, item: ListItem) {
        super.bindView(holder, position, item)
        val cv = holder.convertView
        val context = cv.context
        val albumAvatar = holder.get<ImageView>(R.id.albumItemAvatar)
        val albumTitle = holder.get<TextView>(R.id.albumItemTitle)
        // Only the exact string "circle" gives a circular crop; any other value, including null,
        // falls back to rounded corners with a radius of dp_4 in pixels.
        val requestOptions: RequestOptions = if (item.imageType == "circle") {
            RequestOptions.circleCropTransform()
        } else {
            RequestOptions().transform(RoundedCorners(context.resources.getDimensionPixelSize(R.dimen.dp_4)))
        }
        Glide.with(context)
                .load(item.imageUrl)
                .apply(requestOptions)
                .apply(placeholder())
                .into(albumAvatar)
        albumTitle.text = item.title
    }
}
