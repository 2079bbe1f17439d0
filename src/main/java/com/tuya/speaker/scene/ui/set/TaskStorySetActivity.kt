/*
 * Sets up the shared set screen for a story task. It supplies the title and hint, an empty tip and
 * the STORY type, and turns on duration support. It does not override tipList.
 */
package com.tuya.speaker.scene.ui.set

import com.tuya.speaker.scene.R
import com.tuya.speaker.scene.event.SetIntent
import com.tuya.speaker.scene.ui.BaseSetActivity

class TaskStorySetActivity : BaseSetActivity() {
    override fun setTitle() = getString(R.string.scene_action_type_story)
    override fun setInputTip() = getString(R.string.scene_story_input_title)
    override fun setInputHint() = getString(R.string.scene_story_input_hint)
    override fun setTip() = ""
    override fun getType() = SetIntent.Type.STORY
    override fun isSupportDuration() = true
}
