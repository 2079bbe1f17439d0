/*
 * Lets the user choose values for a device's properties and keeps those choices in a results list
 * parallel to the data. setData builds one SetResult per property, carrying its code, and discards
 * every earlier choice. Each bind draws a row from its SubProperty and writes every change
 * straight into that row's SetResult: the tick, the radio choice and the slider move. So
 * getResults holds the current choices, including rows scrolled off screen. A property with both
 * enum and integer values shows both controls.
 */
package com.tuya.speaker.scene.adapter

import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.CheckBox
import android.widget.LinearLayout
import android.widget.RadioButton
import android.widget.RadioGroup
import android.widget.SeekBar
import android.widget.TextView
import androidx.recyclerview.widget.RecyclerView
import com.tuya.mobile.speaker.scene.entity.SubProperty
import com.tuya.speaker.scene.R

/**
 * The properties of a smart device that a scene can set: each row is ticked to take part and
 * offers the property's values (a choice for Enum and Boolean, a slider for Integer). getResults
 * gives one SetResult a row: ticked or not, the value chosen, its code and a description
 * "name:value".
 */
class SmartDevicePropertyAdapter : RecyclerView.Adapter<SmartDevicePropertyAdapter.ViewHolder>() {

    /**
     * value holds an enum's value or an Int from the slider. desc and value stay null until a
     * choice is made, except that a slider row is preset to its minimum on first bind.
     */
    class SetResult(var isChecked: Boolean = false, var desc: String? = null, var value: Any? = null, var code: String? = null)

    private var data: List<SubProperty> = ArrayList()
    /**
     * The list has the same size and order as data: index i holds the result for property i.
     */
    private var results: List<SetResult> = ArrayList()

    fun setData(data: List<SubProperty>?) {
        this.data = data ?: ArrayList()
        results = this.data.map { SetResult(code = it.code) }
        notifyDataSetChanged()
    }

    /**
     * This returns the list the rows write into, not a copy, so it reflects changes made after the
     * call.
     */
    fun getResults(): List<SetResult> = results

    override fun onCreateViewHolder(parent: ViewGroup, viewType: Int): ViewHolder {
        val view = LayoutInflater.from(parent.context).inflate(R.layout.scene_item_smart_property, parent, false)
        return ViewHolder(view)
    }

    override fun onBindViewHolder(holder: ViewHolder, position: Int) {
        holder.bind(data[position], results[position])
    }

    override fun getItemCount() = data.size

    class ViewHolder(view: View) : RecyclerView.ViewHolder(view) {
        private val checkBox: CheckBox = view.findViewById(R.id.cb_property)
        private val values: RadioGroup = view.findViewById(R.id.rg_values)
        private val layoutSeek: LinearLayout = view.findViewById(R.id.layout_seek)
        private val seekBar: SeekBar = view.findViewById(R.id.sb_value)
        private val tvValue: TextView = view.findViewById(R.id.tv_value)

        fun bind(property: SubProperty, result: SetResult) {
            val name = if (property.name.isNullOrEmpty()) property.code else property.name
            // Each listener is removed before its view is reset for a recycled row. Otherwise
            // setting isChecked, check() or the progress would write the previous row's handler
            // into this row's result.
            checkBox.setOnCheckedChangeListener(null)
            checkBox.text = name
            checkBox.isChecked = result.isChecked
            checkBox.setOnCheckedChangeListener { _, isChecked -> result.isChecked = isChecked }

            values.setOnCheckedChangeListener(null)
            values.removeAllViews()
            val enums = property.enumValues ?: emptyList<SubProperty.EnumValue>()
            values.visibility = if (enums.isEmpty()) View.GONE else View.VISIBLE
            enums.forEachIndexed { i, enumValue ->
                val button = RadioButton(itemView.context)
                // Ids run from 1. The checked handler turns an id back into an index with
                // checkedId - 1, so the third value gets id 3 and reads enums[2].
                button.id = i + 1
                button.text = enumValue.desc
                values.addView(button)
                // A saved choice is restored by comparing values. This runs before the handler is
                // attached, so restoring leaves result untouched.
                if (result.value == enumValue.value) {
                    values.check(button.id)
                }
            }
            values.setOnCheckedChangeListener { _, checkedId ->
                val enumValue = enums[checkedId - 1]
                result.value = enumValue.value
                // The description pairs the shown name, or the code when the name is empty, with
                // the value's label, for example "Mode:Eco".
                result.desc = "$name:${enumValue.desc}"
            }

            // Only the first integer range is used.
            val range = property.integerValues?.firstOrNull()
            layoutSeek.visibility = if (range == null) View.GONE else View.VISIBLE
            seekBar.setOnSeekBarChangeListener(null)
            if (range != null) {
                // A step of zero or less is treated as 1, which keeps the divisions below from
                // dividing by zero.
                val step = if (range.step > 0) range.step else 1
                val unit = range.unit ?: ""
                // The slider counts steps, not values. With min 10, max 50 and step 5, max becomes
                // 8, and progress p stands for 10 + 5p.
                seekBar.max = (range.maxValue - range.minValue) / step
                // On first bind the value is preset to the minimum, so getResults has a number for
                // the row even if the slider is never touched. The tick is left as it was.
                if (result.value == null) {
                    result.value = range.minValue
                    result.desc = "$name:${range.minValue}$unit"
                }
                val current = result.value as Int
                // For example, value 25 with min 10 and step 5 puts the thumb at 3.
                seekBar.progress = (current - range.minValue) / step
                tvValue.text = "$current$unit"
                seekBar.setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
                    override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                        // Progress maps back onto the step grid. The handler is attached after the
                        // progress is restored, so binding does not fire it.
                        val value = range.minValue + progress * step
                        result.value = value
                        result.desc = "$name:$value$unit"
                        tvValue.text = "$value$unit"
                    }

                    override fun onStartTrackingTouch(seekBar: SeekBar?) {
                    }

                    override fun onStopTrackingTouch(seekBar: SeekBar?) {
                    }
                })
            }
        }
    }
}
