/*
 * Shows DeviceSettingBean items in a RecyclerView as icon and label rows, loading icons with Glide
 * and attaching each item's own click listener.
 */
package com.tuya.speaker.user.ui.fragment

import android.content.Context
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.bumptech.glide.Glide
import com.tuya.speaker.user.R
import java.util.ArrayList

class DeviceSettingAdapter(context: Context) : RecyclerView.Adapter<DeviceSettingAdapter.Holder>() {
    /**
     * Assigning a new list does not notify the adapter, so callers must call a notify method
     * afterwards.
     */
    var dataList: List<DeviceSettingBean> = ArrayList()
    private var mContext = context
    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): Holder {
        // Because the parent is null, the layout root's layout_ attributes are ignored.
        val view = LayoutInflater.from(mContext).inflate(R.layout.usercenter_setting_grid_item1, null)
        return Holder(view)
    }

    override fun getItemCount(): Int {
        return dataList.size
    }

    override fun onBindViewHolder(holder: Holder, position: Int) {
        val bean = dataList[position]
        // Only positive resource ids are applied. A 0 icon or name leaves the holder's views as
        // they were last bound.
        if (bean.iconRes > 0) {
            Glide.with(mContext).load(bean.iconRes).into(holder.icon)
        }
        if (bean.name > 0) {
            holder.name.setText(bean.name)
        }
        if (bean.clickListener != null) {
            holder.itemView.setOnClickListener(bean.clickListener)
        }
    }

    class Holder(view: View) : RecyclerView.ViewHolder(view) {
        var icon: ImageView = view.findViewById(R.id.ivItemIcon)
        var name: TextView = view.findViewById(R.id.tvItemName)
    }
}
