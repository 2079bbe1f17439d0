/*
 * Sets up the shared set screen for a spoken reply text by supplying its title, tip, hint, guide
 * list and TTS type. onRightClick reads etInput and calls super only when checkAcross accepts the
 * text.
 */
package com.tuya.speaker.scene.ui.set

import android.widget.EditText
import com.tuya.android.core.utils.ToastUtils
import com.tuya.speaker.scene.R
import com.tuya.speaker.scene.event.SetIntent
import com.tuya.speaker.scene.ui.BaseSetActivity

class AskTtsSetActivity : BaseSetActivity() {

    override fun setTitle(): String {
        return getString(R.string.scene_action_type_tts)
    }

    override fun setInputTip(): String {
        return getString(R.string.scene_tts_input_title)
    }

    override fun setInputHint(): String {
        return getString(R.string.scene_tts_input_hint, getString(R.string.ty_speaker_awake_word))
    }

    override fun setTip(): String {
        return getString(R.string.scene_tts_guide_tip)
    }

    override fun getType(): SetIntent.Type {
        return SetIntent.Type.TTS
    }

    /**
     * Supplies the guide entries from a string array resource.
     */
    override fun tipList() =  resources.getStringArray(R.array.scene_array_tts_guide)


    override fun onRightClick() {
        val editText = findViewById<EditText>(R.id.etInput)
        if(checkAcross(editText.text.toString())){
            super.onRightClick()
        }
    }

    /**
     * Only the length is checked, with no character-range rule: 200 UTF-16 chars pass, while 201
     * show the too-long toast and return false.
     */
    private fun checkAcross(alias : String) :Boolean{
        val charArray = alias.toCharArray()
        if(charArray.size > 200) {
            ToastUtils.show(this,getString(R.string.scene_tts_too_long))
            return false
        }
        return true

    }

    /**
     * Returns false at the first char whose code is outside 0x4e00 inclusive to 0x9fa5 exclusive.
     * An empty name returns true.
     */
    private fun isAllChinese(name : String) :Boolean{
        val length = name.length
        for(i in 0 until length){
            val char = name[i]
            if (char.toInt() < 0x4e00 || char.toInt() >= 0x9fa5) return false
        }
        return true
    }
}
