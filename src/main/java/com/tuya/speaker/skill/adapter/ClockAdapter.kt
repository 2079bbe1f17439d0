/*
 * Shows clock entries in a RecyclerView. createVHolder inflates one row layout per holder, and
 * bindVHolder fills that row's time and repeat text from the entry at its position. SkillUtils
 * formats both texts, using the row's context.
 */
package com.tuya.speaker.skill.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.mobile.speaker.skill.entity.ClockEntity
import com.tuya.recyclerview.SmartAdapter
import com.tuya.speaker.skill.R
import com.tuya.speaker.skill.utils.SkillUtils

class ClockAdapter : SmartAdapter<ClockEntity>() {
    override fun createVHolder(parent: ViewGroup, viewType: Int):
            RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.skill_item_clock, parent, false)
        return ClockViewHolder(view)
    }

    override fun bindVHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // Both text views are looked up again on every bind, because ClockViewHolder keeps no
        // references to them.
        var content = mData[position]
        holder.itemView.findViewById<TextView>(R.id.tvClockTime)
            .text = SkillUtils.setTime(holder.itemView.context,content.time)

        // The repeat text is built from the entry's date and loops together.
        holder.itemView.findViewById<TextView>(R.id.tvRepeat)
            .text = SkillUtils.setRepeatTip(holder.itemView.context,content.date, content.loops)
    }

    inner class ClockViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)

    override fun getAdapterItemId(position: Int): Long = 0
}
