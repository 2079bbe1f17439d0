/*
 * Shows device entries with their name and category and reports the tapped entry. setData replaces
 * the list, with null shown as empty, and redraws all rows. Each bind installs a new click handler
 * that captures that position's entry. The handler reads the listener at tap time, so a listener
 * set later still gets clicks, and taps do nothing while none is set.
 */
package com.tuya.speaker.scene.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.mobile.speaker.scene.entity.DeviceListItemEntity
import com.tuya.speaker.scene.R

/**
 * The home's smart devices; tapping one hands it to the listener.
 */
class SmartDeviceListAdapter : RecyclerView.Adapter<SmartDeviceListAdapter.ViewHolder>() {

    interface OnItemClickListener {
        fun onClick(item: DeviceListItemEntity)
    }

    /**
     * The list is kept as given and read by position on each bind.
     */
    private var data: List<DeviceListItemEntity> = ArrayList()
    private var listener: OnItemClickListener? = null

    fun setData(data: List<DeviceListItemEntity>?) {
        this.data = data ?: ArrayList()
        notifyDataSetChanged()
    }

    fun setOnItemClickListener(listener: OnItemClickListener) {
        this.listener = listener
    }

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.scene_item_smart_device, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        val item = data[position]
        holder.name.text = item.deviceName
        holder.category.text = item.deviceCategoryName ?: ""
        // The handler captures the bound item itself, so the listener receives the entry rather
        // than a position. Rebinding the holder replaces the handler.
        holder.itemView.setOnClickListener { listener?.onClick(item) }
    }

    override fun getItemCount() = data.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_name)
        val category: TextView = view.findViewById(R.id.tv_category)
    }
}
