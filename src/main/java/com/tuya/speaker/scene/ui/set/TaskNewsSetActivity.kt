/*
 * Sets up the shared set screen for a news task. It supplies the title, tips and hint from string
 * resources, the NEWS intent type, a guide list from a string array, and turns on duration
 * support.
 */
package com.tuya.speaker.scene.ui.set

import com.tuya.speaker.scene.R
import com.tuya.speaker.scene.event.SetIntent
import com.tuya.speaker.scene.ui.BaseSetActivity

class TaskNewsSetActivity : BaseSetActivity() {
    override fun setTitle() = getString(R.string.scene_action_type_news)
    override fun setInputTip() = getString(R.string.scene_news_input_title)
    override fun setInputHint() = getString(R.string.scene_news_input_hint)
    override fun setTip() = getString(R.string.scene_news_guide_tip)
    override fun getType() = SetIntent.Type.NEWS
    override fun tipList() = resources.getStringArray(R.array.scene_array_news_guide)
    override fun isSupportDuration() = true
}
