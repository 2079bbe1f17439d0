/*
 * Lets the user pick one smart scene and hands it back over the event bus. On creation the view
 * model loads the list while a progress indicator shows. The list observer fills the adapter, and
 * the result observer reports a network error. Saving reads the adapter's selection, posts a
 * SetIntent carrying the current device and the scene id, and then closes the screen.
 */
package com.tuya.speaker.scene.ui

import android.os.Bundle

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView

import com.tuya.android.core.ext.throttleFirst
import com.tuya.android.core.utils.ToastUtils
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.event.RxBus
import com.tuya.mobile.speaker.scene.entity.SceneDetailEntity
import com.tuya.speaker.common.base.ParentActivity
import com.tuya.speaker.scene.R
import com.tuya.speaker.scene.adapter.SmartSceneAdapter
import com.tuya.speaker.scene.event.SetIntent
import com.tuya.speaker.scene.view.SmartSceneViewModel

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.scene_layout_smart_scene_list.*

class SmartSceneListActivity : ParentActivity() {

    private lateinit var sceneViewModel: SmartSceneViewModel
    private lateinit var sceneAdapter: SmartSceneAdapter

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.scene_layout_smart_scene_list)
        init()
    }

    private fun init(){
        iv_left.throttleFirst(Consumer { finish() })
        tv_right.throttleFirst(Consumer { save() })
        // The view model is scoped to this activity, and both observers below follow the
        // activity's lifecycle.
        sceneViewModel = ViewModelProviders.of(this).get(SmartSceneViewModel::class.java)
        sceneAdapter = SmartSceneAdapter()
        recyclerList.layoutManager = LinearLayoutManager(this, RecyclerView.VERTICAL, false)
        recyclerList.adapter = sceneAdapter
        // Any emission on result counts as a failure: it ends the progress and shows the network
        // error toast, whatever the value.
        sceneViewModel.result.observe(this, Observer {
            dismissProgress()
            ToastUtils.show(this, getString(R.string.network_error))
        })
        sceneViewModel.itemList.observe(this@SmartSceneListActivity, Observer {
            dismissProgress()
            // an empty list leaves the current data in place
            if (it != null && it.isEmpty()) {
                return@Observer
            }
            sceneAdapter.setData(it)
        })
        // Progress is shown before the load so that either observer can dismiss it when data or an
        // error arrives.
        showProgress()
        sceneViewModel.loadSceneList()
    }

    private fun save(){
        val id = sceneAdapter.getSelectedSceneId()
        // When no scene is selected (the id is null or empty), nothing is posted and the screen
        // stays open.
        if(id.isNullOrEmpty()){
            return
        }
        RxBus.post(SetIntent().apply {
            type = SetIntent.Type.SCENE_SCENE
            // A null name becomes an empty string in the formatted description.
            content = getString(R.string.scene_smart_scene_desc, sceneAdapter.getSelectedName() ?: "")
            action = SceneDetailEntity.Action().apply {
                devId = TuyaSpeakerSDK.getService().device.currentDevice().deviceId
                intelligentSceneId = id
            }
        })
        finish()
    }
}
