package com.tuya.speaker.music.item

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tuya.mobile.speaker.media.entity.home.component.copyright.Copyright
import com.tuya.speaker.music.R

import me.drakeet.multitype.ItemViewBinder

class CopyrightItemViewBinder : ItemViewBinder<Copyright, CopyrightItemViewBinder.CopyrightHolder>() {

    override fun onCreateViewHolder(inflater: LayoutInflater, parent: ViewGroup): CopyrightHolder {
        val view = inflater.inflate(R.layout.music_view_home_copyright, parent, false)
        return CopyrightHolder(view)
    }

    override fun onBindViewHolder(holder: CopyrightHolder, item: Copyright) {
        holder.setData(item)
    }

    class CopyrightHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {

        private val context = itemView.context

        private val copyrightContent: TextView = itemView.findViewById(R.id.copyrightContent)

        fun setData(copyright: Copyright) {
            // The text is set again on every bind, so a recycled row never shows an earlier item's
            // summary.
            copyrightContent.text = copyright.summary
        }
    }
}
