/*
 * Binds each skill list row in the discovery_item_list layout: a circle-cropped logo loaded with
 * Glide, the item's name as the title and its introduce text as the description.
 */
package com.tuya.speaker.discovery.adapter

import android.widget.ImageView
import android.widget.TextView

import com.bumptech.glide.Glide
import com.bumptech.glide.request.RequestOptions
import com.tuya.mobile.speaker.discovery.entity.ListItem
import com.tuya.recyclerview.QuickAdapter
import com.tuya.recyclerview.holder.AutoViewHolder
import com.tuya.speaker.common.utils.placeholder
import com.tuya.speaker.discovery.R

class SkillListAdapter : QuickAdapter<ListItem>(R.layout.discovery_item_list) {

    override fun bindView(holder: AutoViewHolder, position: Int, item: ListItem) {
        super.bindView(holder, position, item)
        val context = holder.convertView.context
        val logo: ImageView = holder.get(R.id.skillItemLogo)
        val title: TextView = holder.get(R.id.skillItemTitle)
        val introduce: TextView = holder.get(R.id.skillItemDesc)
        // Glide ties the load to the row's context and shows the shared placeholder() options
        // until the image arrives; into() replaces any earlier request on a recycled row's logo
        // view.
        Glide.with(context).load(item.imageUrl).apply(RequestOptions.circleCropTransform()).apply(placeholder()).into(logo)
        title.text = item.name
        introduce.text = item.introduce
    }
}
