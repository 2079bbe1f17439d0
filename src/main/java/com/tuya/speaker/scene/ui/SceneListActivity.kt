/*
 * Shows the scene list screen: a title bar with back and create buttons, the name of the current
 * device, and a SceneListFragment placed in the fragment container. While the activity lives, it
 * listens on the RxBus broadcast stream and refreshes the device name whenever a "SWITCH_DEVICE"
 * action arrives. onDestroy disposes that subscription.
 */
package com.tuya.speaker.scene.ui

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import android.widget.TextView
import com.tuya.android.core.ext.throttleFirst
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.event.RxBus
import com.tuya.speaker.common.base.ParentActivity
import com.tuya.speaker.scene.R
import com.tuya.speaker.scene.ui.fragment.SceneListFragment
import io.reactivex.disposables.Disposable

class SceneListActivity : ParentActivity() {

    private lateinit var disposable: Disposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.scene_layout_list)
        init()
    }


    private fun init(){
        findViewById<ImageView>(R.id.iv_left).throttleFirst {
            finish()
        }
        findViewById<ImageView>(R.id.tv_right).throttleFirst {
            startActivity(Intent(this,SceneCreateActivity::class.java))
        }
        initTitle()
        // Subscribed in init, which onCreate calls, so the lateinit field is set before onDestroy
        // disposes it. Every other action on the stream is ignored.
        disposable = RxBus.broadcast().subscribe {
            if (it.getAction() == "SWITCH_DEVICE"){
                findViewById<TextView>(R.id.tv_device_name).text =
                    TuyaSpeakerSDK.getService().device.currentDevice().name
            }
        }
        initFragment()
    }

    private fun initTitle(){
        findViewById<TextView>(R.id.tv_title).text = getString(R.string.scene_list_title)
        // Read once here; later device changes reach the label through the broadcast handler in
        // init.
        findViewById<TextView>(R.id.tv_device_name).text =  TuyaSpeakerSDK.getService().device.currentDevice().name
    }

    private fun initFragment(){
        tuyaFragmentManager.show(
            this, R.id.fragment_container, SceneListFragment(), null,
            1
        )
    }

    override fun onDestroy() {
        super.onDestroy()
        disposable.dispose()
    }
}
