/*
 * Lists scenes in a RecyclerView, one row per SceneItemEntity, showing a title, up to two
 * description lines, a "more" marker and an enable switch. Each holder remembers the entity it
 * last bound, so a switch change is reported to the optional OnCheckListener with that scene's id.
 */
package com.tuya.speaker.scene.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CompoundButton
import android.widget.TextView

import androidx.recyclerview.widget.RecyclerView

import com.tuya.mobile.speaker.scene.entity.SceneItemEntity
import com.tuya.recyclerview.SmartAdapter
import com.tuya.smart.uispecs.component.SwitchButton
import com.tuya.speaker.scene.R

class SceneAdapter() : SmartAdapter<SceneItemEntity>() {

    /**
     * Optional; while it is null, switch changes are dropped.
     */
    private var listener: OnCheckListener? = null


    override fun createVHolder(parent: ViewGroup, viewType: Int): RecyclerView.ViewHolder {
        val view =
                LayoutInflater.from(parent.context).inflate(R.layout.scene_item_list, parent, false)

        return SceneViewHolder(view)
    }

    fun setListener(listener: OnCheckListener){
        this.listener =listener
    }

    override fun bindVHolder(holder: RecyclerView.ViewHolder, position: Int) {
        val sceneItem = mData[position]

        val sceneViewHolder = holder as SceneViewHolder
        sceneViewHolder.setContent(sceneItem)


    }

    /**
     * Every position reports item id 0.
     */
    override fun getAdapterItemId(position: Int): Long {
        return 0
    }


    inner class SceneViewHolder(view: View) : RecyclerView.ViewHolder(view) {

        private val tvItemTitle: TextView = view.findViewById(R.id.tv_item_title)
        private val tvGuide1: TextView = view.findViewById(R.id.tv_guide_1)
        private val tvGuide2: TextView = view.findViewById(R.id.tv_guide_2)
        private val tvMore: TextView = view.findViewById(R.id.tv_more)
        private val switchButton: SwitchButton = view.findViewById(R.id.open_switch)

        /**
         * Set by setContent and read by the switch callback, so a toggle always refers to the
         * scene currently bound to this reused view.
         */
        var entity: SceneItemEntity?=null

        init {

            // Registered once per holder rather than on every bind, so rebinding does not stack
            // listeners.
            switchButton.setOnCheckedChangeListener(object : CompoundButton.OnCheckedChangeListener{
                override fun onCheckedChanged(buttonView: CompoundButton?, isChecked: Boolean) {
                    entity?.let {
                        listener?.onChecked(isChecked,it.sceneId)
                    }
                }
            })

        }


        fun setContent(entity: SceneItemEntity) {
            this.entity = entity
            // Null lists are treated as empty, so every text falls back to "".
            val expression = entity.expression ?: mutableListOf()
            val desc = entity.desc ?: mutableListOf()

            tvItemTitle.text = if (expression.size > 0) expression[0] else ""

            // The marker shows only when there are more description lines than the two slots, for
            // example a list of 3 entries.
            tvMore.visibility = if (desc.size > 2) View.VISIBLE else View.GONE

            tvGuide1.text = if (desc.size > 0) desc[0] else ""
            tvGuide2.text = if (desc.size > 1) desc[1] else ""

            // Any isEnable value other than 1 shows the switch as off.
            switchButton.setCheckedImmediatelyNoEvent(entity.isEnable == 1)


        }


    }
}
