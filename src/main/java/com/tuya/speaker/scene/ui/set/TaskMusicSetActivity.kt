/*
 * Sets up the shared set screen for a music task. It supplies the title, tips and hint from string
 * resources, the MUSIC intent type, a guide list from a string array, and turns on duration
 * support.
 */
package com.tuya.speaker.scene.ui.set

import com.tuya.speaker.scene.R
import com.tuya.speaker.scene.event.SetIntent
import com.tuya.speaker.scene.ui.BaseSetActivity

class TaskMusicSetActivity : BaseSetActivity() {
    override fun setTitle() = getString(R.string.scene_action_type_music)
    override fun setInputTip() = getString(R.string.scene_music_input_title)
    override fun setTip() = getString(R.string.scene_music_guide_tip)
    override fun setInputHint() = getString(R.string.scene_music_input_hint)
    override fun getType() = SetIntent.Type.MUSIC
    override fun tipList() = resources.getStringArray(R.array.scene_array_music_guide)
    override fun isSupportDuration() = true
}
