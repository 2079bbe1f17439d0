/*
 * Shows reminder entries in a RecyclerView. Each row gets the entry's theme as plain text and a
 * time string that SkillUtils builds from the entry's date and time, using the row's context.
 */
package com.tuya.speaker.skill.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.mobile.speaker.skill.entity.AlertEntity
import com.tuya.recyclerview.SmartAdapter
import com.tuya.speaker.skill.R
import com.tuya.speaker.skill.utils.SkillUtils

class RemindAdapter : SmartAdapter<AlertEntity>() {
    override fun createVHolder(parent: ViewGroup, viewType: Int):
            RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.skill_item_remind, parent, false)
        return RemindViewHolder(view)
    }

    override fun bindVHolder(holder: RecyclerView.ViewHolder, position: Int) {
        var content = mData[position]
        holder.itemView.findViewById<TextView>(R.id.tvThing).text = content.theme
        // This setTime call passes a date as well as a time, while the clock list passes only the
        // time.
        holder.itemView.findViewById<TextView>(R.id.tvTime).text = SkillUtils.setTime(holder.itemView.context,content.date, content.time)
    }

    inner class RemindViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getAdapterItemId(position: Int): Long = 0
}
