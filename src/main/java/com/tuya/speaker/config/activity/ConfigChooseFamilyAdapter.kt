/*
 * A RecyclerView adapter for a single-choice list of homes. Each row shows the home name. The row
 * at selectedPosition is marked as selected and shows the check icon, and every other row hides
 * it. Tapping a different row moves the selection and rebinds all rows, which clears the previous
 * mark. Callers set dataList and read selectedPosition.
 */
package com.tuya.speaker.config.activity

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.speaker.config.R
import com.tuya.speaker.config.entity.ConfigHomeBean

class ConfigChooseFamilyAdapter (private val mContext: Context) : RecyclerView.Adapter<ConfigChooseFamilyAdapter.Holder>() {
    /**
     * This starts at 0, so the first row is shown as selected until the user taps another row.
     */
    var selectedPosition: Int = 0

    /**
     * Assigning a new list does not notify the adapter; the activity sets it before attaching the
     * adapter.
     */
    var dataList: List<ConfigHomeBean> = mutableListOf()


     override fun onCreateViewHolder(parent: ViewGroup,viewType: Int): Holder {
         val view = LayoutInflater.from(mContext).inflate(R.layout.config_choose_family_item, parent, false)
         return Holder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

     override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = dataList[position]
        holder.name.text = bean.homeName
        if (position == selectedPosition) {
            holder.ll_item.isSelected = true
            holder.ivSeleted.visibility = View.VISIBLE
        } else {
            holder.ll_item.isSelected = false
            holder.ivSeleted.visibility = View.GONE
        }

        // The listener captures the bound position; the full rebind after a change refreshes every
        // row's listener and mark. Tapping the already selected row does nothing.
        holder.itemView.setOnClickListener {
            if (position != selectedPosition) {
                selectedPosition = position
                notifyDataSetChanged()
            }
        }
    }


    /**
     * Views are looked up once per inflated row and reused on each bind.
     */
    class Holder (view: View): RecyclerView.ViewHolder(view) {
        var ivSeleted: ImageView = view.findViewById(R.id.ivSeleted)
        var name: TextView = view.findViewById(R.id.tvHomeName)
        var ll_item: LinearLayout = view.findViewById(R.id.ll_item)
    }

}
