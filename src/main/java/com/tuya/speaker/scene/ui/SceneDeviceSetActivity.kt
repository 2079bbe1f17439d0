/*
 * Lets the user choose the speaker volume for a scene action and posts it as a DEVICE SetIntent on
 * RxBus. The seek bar, the silence switch and the percentage label are kept in step by sending
 * changes through renderUI, which treats volume 0 as silence. On confirm, the seek bar's progress
 * becomes a single volume data point for the SDK's current device, together with a readable
 * summary and the entry index.
 */
package com.tuya.speaker.scene.ui

import android.os.Bundle
import android.widget.ImageView
import android.widget.SeekBar
import android.widget.TextView
import com.tuya.android.core.ext.throttleFirst
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.device.entity.Dps
import com.tuya.mobile.speaker.event.RxBus
import com.tuya.mobile.speaker.scene.entity.SceneDetailEntity
import com.tuya.smart.uispecs.component.SwitchButton
import com.tuya.speaker.common.base.ParentActivity
import com.tuya.speaker.scene.R
import com.tuya.speaker.scene.event.SetIntent
import io.reactivex.functions.Consumer

class SceneDeviceSetActivity : ParentActivity() {
    private var index = -1
    private var content = ""
    private var volume = 0

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.scene_layout_device_set)
        intent?.apply {
            content = getStringExtra("data_content") ?: ""
            index = getIntExtra("data_index", -1)
            // Volume defaults to 40 when the launcher passes none; the index defaults to -1.
            volume = getIntExtra("data_volume", 40)
        }
        init()
    }

    private fun init() {
        findViewById<ImageView>(R.id.iv_left).throttleFirst(Consumer {
            finish()
        })
        findViewById<TextView>(R.id.tv_right).throttleFirst(Consumer {
            onRightClick()
        })
        findViewById<SwitchButton>(R.id.silence_switch).setOnCheckedChangeListener { _, isChecked ->
            if (isChecked) {
                renderUI(0)
            }
        }
        findViewById<SeekBar>(R.id.volumeSeekBar).setOnSeekBarChangeListener(object : SeekBar.OnSeekBarChangeListener {
            override fun onStartTrackingTouch(seekBar: SeekBar?) {

            }

            override fun onProgressChanged(seekBar: SeekBar?, progress: Int, fromUser: Boolean) {
                seekBar ?: return
                renderUI(seekBar.progress)
            }

            override fun onStopTrackingTouch(seekBar: SeekBar?) {

            }
        })
        renderUI(volume)
    }

    private fun renderUI(volume: Int) {
        // The switch is checked exactly when the volume is 0, e.g. renderUI(0) checks it, while
        // renderUI(25) unchecks it and shows 25%.
        findViewById<SwitchButton>(R.id.silence_switch).setCheckedNoEvent(volume == 0)
        findViewById<SeekBar>(R.id.volumeSeekBar).progress = volume
        findViewById<TextView>(R.id.volumePercent).text = "$volume" + "%"
    }

    /**
     * Reads the seek bar rather than the field, so the posted value is whatever the user last set.
     * A volume of 0 uses the silence description, and any other value is formatted into the volume
     * description. The action holds one data point with Dps.CHANGE_VOLUME and that volume.
     */
    private fun onRightClick() {
        val volume = findViewById<SeekBar>(R.id.volumeSeekBar).progress
        val intent = SetIntent().apply {
            this.type = SetIntent.Type.DEVICE
            this.content = if (volume == 0) getString(R.string.scene_device_set_silence_desc) else getString(R.string.scene_device_set_desc, volume)
            // The target device is whichever device the SDK reports as current at the moment of
            // confirming.
            val deviceId = TuyaSpeakerSDK.getService().getDevice().currentDevice().deviceId
            this.action = SceneDetailEntity.Action().apply {
                this.devId = deviceId
                this.dps = arrayListOf(SceneDetailEntity.DpsBean().apply {
                    this.dpId = Dps.CHANGE_VOLUME
                    this.dpValue = volume
                })
            }
            this.index = this@SceneDeviceSetActivity.index
        }
        RxBus.post(intent)
        finish()
    }
}
