/*
 * Sets up the shared set screen for a weather task. It supplies resource strings, the WEATHER type
 * and a guide array. It leaves isSupportDuration at the base class default.
 */
package com.tuya.speaker.scene.ui.set

import com.tuya.speaker.scene.R
import com.tuya.speaker.scene.event.SetIntent
import com.tuya.speaker.scene.ui.BaseSetActivity

class TaskWeatherSetActivity : BaseSetActivity() {
    override fun setTitle() = getString(R.string.scene_action_type_weather)
    override fun setInputTip() = getString(R.string.scene_weather_input_title)
    override fun setInputHint() = getString(R.string.scene_weather_input_hint)
    override fun setTip() = getString(R.string.scene_weather_guide_tip)
    override fun getType() = SetIntent.Type.WEATHER
    override fun tipList() = resources.getStringArray(R.array.scene_array_weather_guide)
}
