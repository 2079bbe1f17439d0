/*
 * Lists smart devices so the user can pick one for a scene action. onCreate builds the list and
 * starts the load through SmartDeviceViewModel, showing a progress indicator that either LiveData
 * observer dismisses. Tapping a row opens SmartDevicePropertyActivity with the chosen item as an
 * extra. The activity also closes itself on a SetIntent event of type SCENE_DEVICE, which
 * SmartDevicePropertyActivity posts when its selections are saved, so both screens close together.
 */
package com.tuya.speaker.scene.ui

import android.content.Intent
import android.os.Bundle
import android.widget.ImageView
import androidx.lifecycle.ViewModelProviders
import androidx.recyclerview.widget.LinearLayoutManager
import androidx.recyclerview.widget.RecyclerView
import com.tuya.android.core.ext.throttleFirst
import com.tuya.android.core.utils.ToastUtils
import com.tuya.mobile.speaker.event.RxBus
import com.tuya.mobile.speaker.scene.entity.DeviceListItemEntity
import com.tuya.speaker.common.base.ParentActivity
import com.tuya.speaker.scene.R
import com.tuya.speaker.scene.adapter.SmartDeviceListAdapter
import com.tuya.speaker.scene.event.SetIntent
import com.tuya.speaker.scene.view.SmartDeviceViewModel
import io.reactivex.disposables.Disposable

class SmartDeviceListActivity : ParentActivity() {

    private lateinit var deviceAdapter: SmartDeviceListAdapter
    private lateinit var deviceViewModel: SmartDeviceViewModel
    private lateinit var disposable: Disposable

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.scene_layout_smart_device_list)
        init()
        // Subscribed after init and disposed in onDestroy, so events stop reaching this activity
        // once it is destroyed.
        disposable = RxBus.broadcast(SetIntent::class.java).subscribe {
            if (it.type == SetIntent.Type.SCENE_DEVICE){
                finish()
            }
        }
    }

    private fun init(){
        findViewById<ImageView>(R.id.iv_left).throttleFirst {
            finish()
        }

        deviceViewModel = ViewModelProviders.of(this).get(SmartDeviceViewModel::class.java)
        deviceAdapter = SmartDeviceListAdapter()
        findViewById<RecyclerView>(R.id.recyclerList).layoutManager = LinearLayoutManager(this,RecyclerView.VERTICAL,false)
        findViewById<RecyclerView>(R.id.recyclerList).adapter = deviceAdapter
        // Any value emitted on result is treated as a failure here: the spinner is dismissed and a
        // network error toast is shown, whatever the value holds.
        deviceViewModel.result.observe(this){
            dismissProgress()
            ToastUtils.show(this, getString(R.string.network_error))
        }
        deviceViewModel.itemList.observe(this){
            dismissProgress()
            // An empty list leaves the adapter's current rows untouched; a null list or a
            // non-empty one is passed to setData.
            if (it == null || !it.isEmpty()){
                deviceAdapter.setData(it)
            }
        }

        deviceAdapter.setOnItemClickListener(object : SmartDeviceListAdapter.OnItemClickListener {
            override fun onClick(item: DeviceListItemEntity) {
                val intent = Intent(this@SmartDeviceListActivity,SmartDevicePropertyActivity::class.java)
                // SmartDevicePropertyActivity reads it back under the same "key_device_item" key.
                intent.putExtra("key_device_item",item)
                startActivity(intent)
            }
        })
        showProgress()
        deviceViewModel.loadDeviceList()
    }


    override fun onDestroy() {
        super.onDestroy()
        disposable.dispose()
    }
}
