/*
 * Displays a device's ID, system version, serial number, MAC and IP. It acts as the View half of
 * DeviceInfoContract. The device id is fixed in onCreate, a DeviceInfoPresenter is built in
 * onViewCreated, and the presenter field must be assigned through setPresenter before onResume
 * calls start(), or the lateinit access throws. Results come back through deviceInfo, and network
 * failures come back through onNetError. The presenter is started on every resume and destroyed in
 * onDestroy.
 */
package com.tuya.device.fragment

import android.content.ClipData
import android.content.ClipboardManager
import android.content.Context
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.tuya.android.core.utils.ToastUtils
import com.tuya.device.R
import com.tuya.device.iview.DeviceInfoContract
import com.tuya.device.presenter.DeviceInfoPresenter
import com.tuya.mobile.speaker.SpeakerType
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.device.entity.DeviceExtInfo
import com.tuya.speaker.common.base.ParentFragment

class DeviceInfoFragment : ParentFragment(), DeviceInfoContract.View {

    private lateinit var presenter: DeviceInfoContract.Presenter
    private lateinit var deviceId: String

    /**
     * A full-width colon placed in front of every displayed value.
     */
    val colonStr = "\uff1a"

    override fun setPresenter(t: DeviceInfoContract.Presenter) {
        this.presenter = t
    }

    override fun getLayoutId(): Int {
        return R.layout.device_fragment_device_info
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing or empty "key_device_id" argument falls back to the SDK's current device.
        // onCreate runs before onViewCreated, so deviceId is set before the presenter is built.
        var deviceId = arguments?.getString("key_device_id") ?: ""
        if (TextUtils.isEmpty(deviceId)) {
            deviceId = TuyaSpeakerSDK.getService().device.currentDevice().deviceId
        }
        this.deviceId = deviceId
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        DeviceInfoPresenter(this, deviceId)
    }

    /**
     * Results that arrive after the fragment is detached are dropped.
     */
    override fun deviceInfo(devId: String?, info: DeviceExtInfo?) {
        if (!isAdded) {
            return
        }
        // Only the TUYA speaker type shows the ID row and its copy action; other types hide the
        // row.
        if (TuyaSpeakerSDK.getType() == SpeakerType.TUYA) {
            requireView().findViewById<LinearLayout>(R.id.layoutDeviceId).visibility = View.VISIBLE
            val tvVirtualId = requireView().findViewById<TextView>(R.id.tvVirtualId)
            // String concatenation turns a null devId into the text "null" after the colon.
            tvVirtualId.text = colonStr + devId
            requireView().findViewById<TextView>(R.id.tvVirtualIdCopy).setOnClickListener(object : View.OnClickListener {
                override fun onClick(view: View?) {
                    // Any failure while copying, including the NullPointerException from context!!
                    // when detached, is only printed, and no toast is shown.
                    try {
                        val clipboardManager = context!!.getSystemService(Context.CLIPBOARD_SERVICE) as ClipboardManager
                        val clipData = ClipData.newPlainText("Label", devId)
                        clipboardManager.setPrimaryClip(clipData)
                        ToastUtils.show(activity, getString(R.string.device_virtual_id_copy_success))
                    } catch (e: Throwable) {
                        e.printStackTrace()
                    }
                }

            })
        } else {
            requireView().findViewById<LinearLayout>(R.id.layoutDeviceId).visibility = View.GONE
        }
        val tvSystemVersion = requireView().findViewById<TextView>(R.id.tvSystemVersion)
        // A null info yields "null" in each of these four fields, since the safe call produces
        // null inside the template.
        tvSystemVersion.text = "$colonStr${info?.ota}"
        val tvSerialNumber = requireView().findViewById<TextView>(R.id.tvSerialNumber)
        tvSerialNumber.text = "$colonStr${info?.uuid}"
        val tvMac = requireView().findViewById<TextView>(R.id.tvMac)
        tvMac.text = "$colonStr${info?.mac}"
        val tvIP = requireView().findViewById<TextView>(R.id.tvIP)
        tvIP.text = "$colonStr${info?.ip}"
    }

    override fun onNetError() {
        if (isAdded) {
            ToastUtils.show(activity, getString(R.string.speaker_network_error))
        }
    }

    override fun onResume() {
        super.onResume()
        // Starting on every resume means the device info is requested again each time the screen
        // returns.
        presenter.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is released in onDestroy, not when the view is destroyed.
        presenter.destroy()
    }

}
