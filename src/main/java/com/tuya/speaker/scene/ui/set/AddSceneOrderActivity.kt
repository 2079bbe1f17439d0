/*
 * Checks a scene command phrase before letting the shared set screen act on confirm, and supplies
 * that screen's texts and the ORDER type. Phrases already in use arrive in the "key_order_history"
 * string list extra. onRightClick reads etInput and calls super only when every check in
 * checkAcross passes.
 */
package com.tuya.speaker.scene.ui.set

import android.os.Bundle
import android.widget.EditText
import com.tuya.android.core.utils.ToastUtils
import com.tuya.speaker.scene.R
import com.tuya.speaker.scene.event.SetIntent
import com.tuya.speaker.scene.ui.BaseSetActivity

/**
 * 添加编辑场景指令
 */
class AddSceneOrderActivity : BaseSetActivity() {
    /**
     * Stays an empty list when the extra is missing, so the duplicate check then never fails.
     */
    private lateinit var list: ArrayList<String>
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        list = intent?.getStringArrayListExtra("key_order_history") ?: arrayListOf()
    }

    override fun onRightClick() {
        val editText = findViewById<EditText>(R.id.etInput)
        if(checkAcross(editText.text.toString())){
            super.onRightClick()
        }
    }

    /**
     * The checks run in order: characters, then length, then duplicates. The first failure shows
     * its toast and returns false. For example, 21 accepted characters fail at the length step.
     */
    private fun checkAcross(alias : String) :Boolean{
        if(!isAllChinese(alias)){
            ToastUtils.show(this,getString(R.string.scene_alias_not_chinese))
            return false
        }
        val charArray = alias.toCharArray()
        // Counts UTF-16 chars, so 20 are allowed and 21 are rejected.
        if(charArray.size > 20) {
            ToastUtils.show(this,getString(R.string.scene_alias_too_long))
            return false
        }
        // Uses exact string equality against the history list.
        if(list.contains(alias)){
            ToastUtils.show(this,getString(R.string.scene_alias_repeat))
            return false
        }
        return true

    }


    /**
     * Returns false at the first char whose code is below 0x4e00 or at least 0x9fa5. An empty name
     * returns true because the loop never runs.
     */
    private fun isAllChinese(name : String) :Boolean{
        val length = name.length
        for(i in 0 until length){
            val char = name[i]
            if (char.toInt() < 0x4e00 || char.toInt() >= 0x9fa5) return false
        }
        return true
    }

    override fun setTitle(): String {
        return getString(R.string.scene_order_title)
    }

    override fun setInputTip(): String {
        // The format placeholder is filled with the awake-word string.
        return getString(R.string.scene_order_input_title, getString(R.string.ty_speaker_awake_word))
    }

    override fun setInputHint(): String {
        return getString(R.string.scene_order_input_hint, getString(R.string.ty_speaker_awake_word))
    }

    override fun setTip(): String {
        return getString(R.string.scene_order_guide_tip)
    }

    override fun getType(): SetIntent.Type {
        return SetIntent.Type.ORDER
    }
}
