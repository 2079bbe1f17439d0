/*
 * Shows scene names with a mark on the selected one. The selection is kept as a position: -1 means
 * none, and setData resets it. A tap sets it from the holder's current position and then redraws
 * every row, so the old mark clears. getSelectedSceneId and getSelectedName look the position up
 * in the current list and return null when nothing is selected.
 */
package com.tuya.speaker.scene.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageView
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.mobile.speaker.scene.entity.SceneListItemEntity
import com.tuya.speaker.scene.R

/**
 * The home's smart scenes; tapping one selects it (one at a time).
 */
class SmartSceneAdapter : RecyclerView.Adapter<SmartSceneAdapter.ViewHolder>() {

    private var data: List<SceneListItemEntity> = ArrayList()
    /**
     * -1 means no selection, and getOrNull turns it into a null id and name.
     */
    private var selected = -1

    fun setData(data: List<SceneListItemEntity>?) {
        this.data = data ?: ArrayList()
        selected = -1
        notifyDataSetChanged()
    }

    fun getSelectedSceneId(): String? = data.getOrNull(selected)?.id

    fun getSelectedName(): String? = data.getOrNull(selected)?.name

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.scene_item_smart_scene, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.name.text = data[position].name
        // INVISIBLE keeps the mark's space, so the names do not shift as the selection moves.
        holder.selected.visibility = if (position == selected) View.VISIBLE else View.INVISIBLE
        holder.itemView.setOnClickListener {
            // adapterPosition is read at tap time, so it is correct even if rows moved since
            // binding. During a pending update it is -1, which leaves nothing selected.
            selected = holder.adapterPosition
            notifyDataSetChanged()
        }
    }

    override fun getItemCount() = data.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        val name: TextView = view.findViewById(R.id.tv_name)
        val selected: ImageView = view.findViewById(R.id.iv_selected)
    }
}
