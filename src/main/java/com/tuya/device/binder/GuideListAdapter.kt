/*
 * A RecyclerView adapter that lists guide book subcategories. Each row is inflated from
 * device_guide_book_list and bound by setting its tv_item_name text to the item's name.
 */
package com.tuya.device.binder

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.device.R
import com.tuya.mobile.speaker.helper.GuideBookEntity
import com.tuya.recyclerview.SmartAdapter

class GuideListAdapter : SmartAdapter<GuideBookEntity.SubCategoryListBean>() {

    override fun createVHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.device_guide_book_list, parent, false)
        return GuideViewHolder(view)
    }

    override fun bindVHolder(holder: RecyclerView.ViewHolder, position: Int) {
        // position indexes mData directly, so it must be within the list's bounds.
        val itemEntity: GuideBookEntity.SubCategoryListBean = mData[position]
        // The text view is looked up on every bind rather than kept in GuideViewHolder.
        val mTvContent: TextView = holder.itemView.findViewById(R.id.tv_item_name)
        mTvContent.text = itemEntity.name
    }

    inner class GuideViewHolder(itemView: View) : RecyclerView.ViewHolder(itemView)
    /**
     * Every position returns id 0, so ids do not tell rows apart.
     */
    override fun getAdapterItemId(position: Int): Long {
        return 0
    }
}
