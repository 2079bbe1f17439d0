/*
 * Hosts the family list in a child container and shows an offline banner for the current speaker
 * device. On view creation it inserts the list fragment and subscribes to two RxBus streams. Any
 * broadcast whose action is SWITCH_DEVICE, and any DeviceInfoEvent, re-runs the banner check. A
 * throttled tap on the right toolbar icon builds an add-device dialog. Both subscriptions are
 * disposed in onDestroyView, so they last as long as the view. onTabEnter and onTabLeave pass tab
 * visibility to the list fragment through userVisibleHint.
 */
package com.tuya.speaker.family.tab

import android.os.Bundle
import android.view.View
import android.widget.ImageView
import android.widget.LinearLayout

import com.tuya.android.core.ext.throttleFirst
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.event.DeviceInfoEvent
import com.tuya.mobile.speaker.event.RxBus
import com.tuya.speaker.common.base.ParentFragment
import com.tuya.speaker.common.dialog.NormalDialog
import com.tuya.speaker.common.dialog.NormalDialogListener
import com.tuya.speaker.family.R
import com.tuya.speaker.family.fragment.FamilyListFragment

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

class FamilyFragment : ParentFragment() {
    /**
     * Both subscriptions are assigned in onViewCreated and released in onDestroyView; playEvent
     * listens to the untyped broadcast stream and filters it by action.
     */
    private lateinit var playEvent: Disposable
    private lateinit var disposable: Disposable

    /**
     * One list instance is created with this fragment and shared by initAppbar and the tab hooks,
     * so visibility hints reach the fragment that is on screen.
     */
    private var listFragment: FamilyListFragment = FamilyListFragment()

    companion object {
        @JvmStatic
        fun newInstance() = FamilyFragment()
    }

    override fun getLayoutId(): Int {
        return R.layout.family_fragment_main
    }

    override fun fitSystemWindow(): Boolean {
        return true
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        initAppbar(view)
        // Other broadcast actions are ignored; only a device switch needs the banner recomputed.
        playEvent = RxBus.broadcast().subscribe {
            if ("SWITCH_DEVICE" == it.action) {
                updateDeviceStatus()
            }
        }
        disposable = RxBus.broadcast(DeviceInfoEvent::class.java).subscribe {
            updateDeviceStatus()
        }
        // throttleFirst passes the first tap and drops the taps that follow within its window, so
        // a quick double tap builds the dialog once.
        requireView().findViewById<ImageView>(R.id.tv_right).throttleFirst(Consumer {
            val dialog = NormalDialog.Builder(activity)
                .setTitle(activity?.getString(R.string.family_add_device_title))
                .setContent(
                    activity?.getString(
                        R.string.family_add_device_content,
                        getString(R.string.speaker_public_app_name)
                    )
                )
                .setRightBtn(activity?.getString(R.string.tip_ok))
                .setCancelable(false)
                .setTouchOutside(true)
            dialog.subscribe(object : NormalDialogListener {
                override fun onCancel() {
                }

                override fun onLeftClick() {
                }

                override fun onRightClick() {
                }
            })
        })
        // Sets the banner right away so it matches the device state before any event arrives.
        updateDeviceStatus()
    }

    private fun initAppbar(contentView: View) {
        // replace swaps the same instance into the container instead of stacking copies, and
        // commitAllowingStateLoss lets the commit run even after instance state has been saved.
        childFragmentManager.beginTransaction().replace(R.id.ll_list_fragment_content, listFragment).commitAllowingStateLoss()

    }

    override fun onDestroyView() {
        super.onDestroyView()
        playEvent.dispose()
        disposable.dispose()
    }

    private fun updateDeviceStatus() {
        // An online device hides the banner (GONE); an offline one shows it.
        requireView().findViewById<LinearLayout>(R.id.deviceStatus).visibility = if (TuyaSpeakerSDK.getService().device.currentDevice().online) View.GONE else View.VISIBLE
    }

    fun onTabEnter() {
        listFragment.userVisibleHint = true
    }

    fun onTabLeave() {
        listFragment.userVisibleHint = false
    }
}
