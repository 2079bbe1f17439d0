/*
 * Lets the user choose property settings for one device and turns them into a scene action. The
 * device arrives as the "key_device_item" Parcelable extra. Its properties are loaded through
 * SmartDevicePropertyViewModel and shown by SmartDevicePropertyAdapter. On save, the checked
 * results become a SetIntent of type SCENE_DEVICE. It carries a readable summary and an Action
 * with one CodeBean per result, and it is posted on RxBus before the activity finishes.
 */
package com.tuya.speaker.scene.ui

import android.os.Bundle
import android.text.TextUtils
import android.widget.ImageView
import android.widget.TextView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.android.core.ext.throttleFirst
import com.tuya.android.core.utils.ToastUtils
import com.tuya.mobile.speaker.event.RxBus
import com.tuya.mobile.speaker.scene.entity.DeviceListItemEntity
import com.tuya.mobile.speaker.scene.entity.SceneDetailEntity
import com.tuya.speaker.common.base.ParentActivity
import com.tuya.speaker.scene.R
import com.tuya.speaker.scene.adapter.SmartDevicePropertyAdapter
import com.tuya.speaker.scene.event.SetIntent
import com.tuya.speaker.scene.view.SmartDevicePropertyViewModel

class SmartDevicePropertyActivity : ParentActivity() {

    private lateinit var propertyViewModel: SmartDevicePropertyViewModel
    private lateinit var propertyAdapter: SmartDevicePropertyAdapter
    /**
     * Null when the extra is absent; it is still passed to loadSceneProperties, and onSave reads
     * it only through safe calls.
     */
    private  var device: DeviceListItemEntity ? = null
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.scene_layout_smart_device_property)
        device = intent.getParcelableExtra<DeviceListItemEntity>("key_device_item")
        init()
    }

    private fun init(){
        findViewById<ImageView>(R.id.iv_left).throttleFirst {
            finish()
        }

        findViewById<TextView>(R.id.tv_right).throttleFirst {
           onSave()
        }
        propertyViewModel = ViewModelProviders.of(this).get(SmartDevicePropertyViewModel::class.java)
        propertyAdapter = SmartDevicePropertyAdapter()
        findViewById<RecyclerView>(R.id.recyclerList).layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        findViewById<RecyclerView>(R.id.recyclerList).adapter = propertyAdapter
        propertyViewModel.result.observe(this){
            dismissProgress()
            ToastUtils.show(this, getString(R.string.network_error))
        }
        propertyViewModel.itemList.observe(this){
            dismissProgress()
            // Unlike the device list screen, a null result here is reported as a network error
            // instead of being handed to the adapter.
            if (it == null){
                ToastUtils.show(this, getString(R.string.network_error))
            }else{
                propertyAdapter.setData(it.properties)
            }
        }
        showProgress()
        propertyViewModel.loadSceneProperties(device)
    }

    private fun onSave() {
        var hasSelect = false
        val list = mutableListOf<SmartDevicePropertyAdapter.SetResult>()
        for (setResultItem in propertyAdapter.getResults()) {
            if (setResultItem.isChecked) {
                hasSelect = true
                // A checked result missing its desc, code or value aborts the whole save silently,
                // so nothing is posted and the screen stays open.
                if (TextUtils.isEmpty(setResultItem.desc) || setResultItem.value == null || TextUtils.isEmpty(setResultItem.code)) {
                    return
                }
                list.add(setResultItem)
            }
        }

        // With nothing checked, the save also does nothing.
        if (!hasSelect) {
            return
        }
        // For a device named "Lamp" with checked descs "On" and "Brightness 50", content becomes
        // "Lamp:On;Brightness 50;".
        var content = "${device?.deviceName}:"
        for (item in list) {
            content += "${item.desc};"
        }
        val setIntent = SetIntent()
        setIntent.type = (SetIntent.Type.SCENE_DEVICE)
        setIntent.content = (content)

        val action = SceneDetailEntity.Action()
        action.devId = device?.deviceId
        val codeBeans = mutableListOf<SceneDetailEntity.CodeBean>()
        for (setResultBean in list) {
            val codeBean = SceneDetailEntity.CodeBean()
            codeBean.code = setResultBean.code
            codeBean.value = setResultBean.value
            codeBean.deviceCategoryCode = device?.deviceCategoryCode
            codeBeans.add(codeBean)
        }
        // Codes keep the order in which the adapter returned the results, and each carries the
        // same device category code.
        action.codes =  codeBeans
        setIntent.action = (action)
        // SmartDeviceListActivity, subscribed to SetIntent, finishes on this SCENE_DEVICE event,
        // so the list screen closes along with this one.
        RxBus.post(setIntent)
        finish()
    }

}
