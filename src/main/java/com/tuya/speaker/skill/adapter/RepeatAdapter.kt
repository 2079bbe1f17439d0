/*
 * Lists repeat options and shows a check image on the one whose type equals repeatType. Each
 * holder finds its two views once. bindVHolder hands each Repeat to setRepeat, which reads
 * repeatType from the enclosing adapter. To change the selection, call setDefualtRepeatType so
 * every row is rebound.
 */
package com.tuya.speaker.skill.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.recyclerview.SmartAdapter
import com.tuya.speaker.skill.R
import com.tuya.speaker.skill.model.Repeat

class RepeatAdapter : SmartAdapter<Repeat>() {

    var repeatType =""
    override fun createVHolder(parent: ViewGroup, viewType: Int):
            RecyclerView.ViewHolder {
        val view =
            LayoutInflater.from(parent.context).inflate(R.layout.skill_item_clock_repeat, parent, false)
        return RepeatViewHolder(view)
    }

    override fun bindVHolder(holder: RecyclerView.ViewHolder, position: Int) {

        var content = mData[position]
        (holder as RepeatViewHolder).setRepeat(content)
    }

    fun setDefualtRepeatType(repeat: String) {
        repeatType = repeat
        // Rebinds all rows, so the old selection hides its image and the new one shows it.
        notifyDataSetChanged()
    }

    inner class RepeatViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView) {
        var tvName:TextView = itemView.findViewById(R.id.tvRepeatName)
        var ivSeletd:ImageView = itemView.findViewById(R.id.ivSeleted)

        fun setRepeat(repeat: Repeat) {
            tvName.text = repeat.name
            // Visibility is set in both cases because a recycled holder may still show the image
            // from an earlier row.
            ivSeletd.visibility =
                if (repeatType == repeat.type)
                View.VISIBLE else View.GONE
        }
    }

    override fun getAdapterItemId(position: Int): Long = 0
}
