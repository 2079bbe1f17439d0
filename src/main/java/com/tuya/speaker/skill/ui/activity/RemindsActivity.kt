/*
 * Hosts a RemindsFragment beneath a toolbar title that names the current speaker device and opens
 * the device-switch route on tap. init first inflates that title, which also assigns tvDeviceView.
 * It then listens on the RxBus broadcast stream and refreshes the name whenever a SWITCH_DEVICE
 * intent arrives, before the fragment is shown. onDestroy disposes the listener kept in
 * disposable.
 */
package com.tuya.speaker.skill.ui.activity

import android.content.Intent
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.tuya.android.core.ext.throttleFirst
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.event.RxBus
import com.tuya.smart.api.router.UrlBuilder
import com.tuya.smart.api.router.UrlRouter
import com.tuya.speaker.common.base.ParentToolbarActivity
import com.tuya.speaker.skill.R
import com.tuya.speaker.skill.ui.fragment.RemindsFragment

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class RemindsActivity() : ParentToolbarActivity() {
    /**
     * Holds the RxBus subscription made in init; onDestroy disposes it and assumes init has
     * already set it.
     */
    private lateinit var disposable: Disposable
    private lateinit var tvDeviceView: TextView

    override fun init() {
        super.init()
        initTitle()
        // Refresh the shown device name when the current device is switched
        disposable = RxBus.broadcast().subscribe(object : Consumer<Intent> {
            override fun accept(intent: Intent) {
                // Only the SWITCH_DEVICE action updates the label; other intents pass through
                // unused.
                if (intent.action == "SWITCH_DEVICE") {
                    tvDeviceView.text = TuyaSpeakerSDK.getService().device.currentDevice().name
                }
            }

        })
        setupRemindFragment()

    }

    private fun initTitle() {
        setTitle("")
        // Adding the view first is required, because addSelectDeviceTitle is where tvDeviceView
        // gets its value.
        toolbar.addView(addSelectDeviceTitle(), LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT))
        tvDeviceView.text = TuyaSpeakerSDK.getService().device.currentDevice().name
    }

    private fun addSelectDeviceTitle(): View {
        // No parent is given here; layout params come from the addView call that places it in the
        // toolbar.
        val selectDevice = LayoutInflater.from(this).inflate(R.layout.skill_select_device_title, null)
        val tvTitle = selectDevice.findViewById<TextView>(R.id.tv_title)
        tvTitle.text = getString(R.string.skill_remind)
        val layoutItem = selectDevice.findViewById<LinearLayout>(R.id.ll_item)
        layoutItem.throttleFirst(Consumer {
            // A tap on the item launches the DEVICE_SWITCH route from this activity.
            UrlRouter.execute(UrlBuilder(this@RemindsActivity, "DEVICE_SWITCH"))
        })
        tvDeviceView = selectDevice.findViewById<TextView>(R.id.tv_device_name)
        return selectDevice
    }


    private fun setupRemindFragment() {
        tuyaFragmentManager.show(this,
                R.id.fragment_container,
                RemindsFragment(), null,
                1)
    }


    override fun onDestroy() {
        super.onDestroy()
        disposable.dispose()
    }
}
