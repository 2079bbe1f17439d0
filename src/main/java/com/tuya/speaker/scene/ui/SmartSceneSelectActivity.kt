/*
 * Menu for choosing whether a smart action targets a device or a scene, with each row opening its
 * list screen. It listens on the event bus for SetIntent and closes itself when a device or scene
 * intent arrives. A choice saved in the child screen therefore also closes this menu.
 */
package com.tuya.speaker.scene.ui

import android.content.Intent
import android.os.Bundle

import com.tuya.android.core.ext.throttleFirst
import com.tuya.mobile.speaker.event.RxBus
import com.tuya.speaker.common.base.ParentActivity
import com.tuya.speaker.scene.R
import com.tuya.speaker.scene.event.SetIntent

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.scene_layout_smart_select.*

class SmartSceneSelectActivity : ParentActivity() {

    private lateinit var disposable: Disposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.scene_layout_smart_select)
        init()
        // The subscription is made after init and lasts until onDestroy disposes it.
        disposable = RxBus.broadcast(SetIntent::class.java).subscribe {
            if(it.type == SetIntent.Type.SCENE_DEVICE || it.type == SetIntent.Type.SCENE_SCENE){
                finish()
            }
        }
    }

    private fun init(){
        iv_left.throttleFirst(Consumer {
            finish()
        })
        itemDevice.throttleFirst(Consumer {
            startActivity(Intent(this@SmartSceneSelectActivity, SmartDeviceListActivity::class.java))
        })
        itemScene.throttleFirst(Consumer {
            startActivity(Intent(this@SmartSceneSelectActivity, SmartSceneListActivity::class.java))
        })
    }

    override fun onDestroy() {
        super.onDestroy()
        // Disposing ends the bus subscription, so a destroyed activity no longer reacts to
        // intents.
        disposable.dispose()
    }
}
