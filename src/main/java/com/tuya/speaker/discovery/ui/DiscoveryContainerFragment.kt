/*
 * Hosts the discovery screen for the current speaker device: a header with the device name, an
 * offline banner, and a skill list fragment chosen by the SDK speaker type. onViewCreated
 * subscribes to two RxBus streams. On the broadcast Intent stream, the SWITCH_DEVICE action
 * rebuilds the view. The DeviceInfoEvent stream refreshes the name and the status. onDestroyView
 * disposes both subscriptions. setupView is the shared refresh path: name, then child fragment,
 * then offline banner. Tapping the device name routes to the device-switch page.
 */
package com.tuya.speaker.discovery.ui

import android.content.Intent
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView

import com.tuya.android.core.ext.throttleFirst
import com.tuya.mobile.speaker.SpeakerType
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.event.DeviceInfoEvent
import com.tuya.mobile.speaker.event.RxBus
import com.tuya.smart.api.router.UrlBuilder
import com.tuya.smart.api.router.UrlRouter
import com.tuya.speaker.common.base.ParentFragment
import com.tuya.speaker.discovery.R
import com.tuya.speaker.discovery.ui.qualerix.QualerixSkillListFragment
import com.tuya.speaker.discovery.ui.tuya.TuyaSkillListFragment

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class DiscoveryContainerFragment : ParentFragment() {
    private lateinit var deviceSwitch: TextView
    /**
     * Subscription to DeviceInfoEvent broadcasts; it is lateinit, so onViewCreated must assign it
     * before onDestroyView disposes it.
     */
    private lateinit var disposable: Disposable
    private lateinit var event: Disposable

    companion object {
        @JvmStatic
        fun newInstance(): DiscoveryContainerFragment {
            val bundle = Bundle()
            val fragment = DiscoveryContainerFragment()
            fragment.arguments = bundle
            return fragment
        }
    }

    override fun getLayoutId(): Int {
        return R.layout.discovery_fragment_home_container_fix
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        deviceSwitch = view.findViewById(R.id.device_name)
        initToolbar()
        event = RxBus.broadcast().subscribe(object : Consumer<Intent> {
            override fun accept(it: Intent) {
                when (it.action) {
                    "SYNC_PLAY_STATE" -> {
                    }
                    "SWITCH_DEVICE" -> {
                        // Device changed: rereads the current device and replaces the child skill
                        // list.
                        setupView()
                    }
                }
            }
        })
        disposable = RxBus.broadcast(DeviceInfoEvent::class.java).subscribe({
            // Only an event for the selected device updates the name, but the banner is refreshed
            // for every event because it always reads the current device.
            if (it.devId == TuyaSpeakerSDK.getService().device.currentDevice().deviceId) {
                deviceSwitch.text = TuyaSpeakerSDK.getService().device.currentDevice().name
            }
            updateDeviceStatus()
        })

        setupView()
        // throttleFirst drops repeated taps inside its window, so a burst of taps opens the switch
        // page once.
        deviceSwitch.throttleFirst(Consumer {
            UrlRouter.execute(UrlBuilder(activity, "DEVICE_SWITCH"))
        })
    }


    private fun setupView() {
        deviceSwitch.text = TuyaSpeakerSDK.getService().device.currentDevice().name
        setupFragment()
        updateDeviceStatus()
    }

    /**
     * Shows the deviceStatus banner only while the current device is offline; requireView throws
     * once the view is gone, so this must not run after the subscriptions' view is destroyed.
     */
    private fun updateDeviceStatus() {
        val deviceStatus: LinearLayout = requireView().findViewById<LinearLayout>(R.id.deviceStatus)
        deviceStatus.visibility =
            if (TuyaSpeakerSDK.getService().device.currentDevice().online) {
                View.GONE
            } else {
                View.VISIBLE
            }
    }

    private fun setupFragment() {
        // The QUALERIX speaker type gets its own skill list; every other type gets the Tuya list.
        val fragment = if (SpeakerType.QUALERIX == TuyaSpeakerSDK.getType()) {
            QualerixSkillListFragment.newInstance()
        } else {
            TuyaSkillListFragment.newInstance()
        }
        // Places the chosen fragment in contentContainer through the parent's tuyaFragmentManager;
        // it runs on each setupView, so a device switch swaps in a new list instance.
        tuyaFragmentManager.show(
            requireContext(),
            R.id.contentContainer,
            fragment,
            null,
            3
        )
    }

    private fun initToolbar() {

    }

    override fun onDestroyView() {
        super.onDestroyView()
        event.dispose()
        disposable.dispose()
    }

    override fun fitSystemWindow(): Boolean {
        return true
    }

}
