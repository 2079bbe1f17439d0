/*
 * Shows a device's current firmware version and changelog, then tells the user whether an upgrade
 * exists and lets them start it. The presenter stored through setPresenter is started on each
 * onResume and destroyed in onDestroy, so it must be set before either runs. Its callbacks report
 * the result: checkUpdateError and deviceOffline close the progress shown in onShow and show a
 * toast. updateInfo fills the views and picks one of two dialogs, and the upgrade dialog's OK
 * button calls the presenter's updateDevice.
 */
package com.tuya.device.fragment

import android.content.DialogInterface
import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.TextView
import com.qualerix.mobile.lib.entity.event.device.EventDeviceSysUpdate
import com.tuya.android.core.utils.DialogUtils
import com.tuya.android.core.utils.Logger
import com.tuya.android.core.utils.ToastUtils
import com.tuya.device.R
import com.tuya.device.iview.DeviceUpdateInfoContract
import com.tuya.device.presenter.DeviceUpdateInfoPresenter
import com.tuya.speaker.common.base.ParentFragment

/**
 *  对于设备升级固件的相关操作
 */

class DeviceUpdateFragment : ParentFragment(), DeviceUpdateInfoContract.View {

    private lateinit var updateInfoPresenter: DeviceUpdateInfoContract.Presenter

    override fun setPresenter(t: DeviceUpdateInfoContract.Presenter) {
        updateInfoPresenter = t
    }

    override fun getLayoutId(): Int {
        return R.layout.device_fragment_device_update
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The new instance is not kept here; updateInfoPresenter is filled only when setPresenter
        // is called.
        DeviceUpdateInfoPresenter(this)
    }

    override fun onShow() {
        showProgress()
    }

    override fun onResume() {
        super.onResume()
        updateInfoPresenter.start()
    }

    override fun onDestroy() {
        super.onDestroy()
        updateInfoPresenter.destroy()
    }

    override fun checkUpdateError() {
        dismissProgress()
        Logger.d("checkUpdateError")
        ToastUtils.show(activity, getString(R.string.device_check_error))
    }

    /**
     * Unlike the other callbacks, this does not dismiss the progress.
     */
    override fun checkUpdateSuccess() {
        Logger.d("checkUpdateSuccess")
    }

    override fun deviceOffline() {
        dismissProgress()
        ToastUtils.show(activity, getString(R.string.device_offline))
    }

    override fun updateInfo(type: String, sysUpdate: EventDeviceSysUpdate) {
        dismissProgress()
        // Without version info the progress is still closed, but no view changes and no dialog
        // appears.
        sysUpdate.versionInfo ?: return
        // An empty type leaves tvDeviceNum unchanged; otherwise brand words in it are replaced by
        // one display name before it is shown.
        if (type.isNotEmpty()) {
            val deviceType = type.replace("Qualerix", "Nimbus")
                .replace("若琪", "Nimbus")
            view!!.findViewById<TextView>(R.id.tvDeviceNum)
                .text = deviceType
        }
        view!!.findViewById<TextView>(R.id.tvDeviceVersion)
            .text = sysUpdate.versionInfo.currentVersion
        view!!.findViewById<TextView>(R.id.tvDeviceVersionLog)
            .text = sysUpdate.versionInfo.changelog
        // TextUtils.equals is null-safe. For example, current 1.2.0 against target 1.3.0 offers
        // the upgrade, while equal strings or two nulls count as the latest version.
        if (TextUtils.equals(sysUpdate.versionInfo.currentVersion, sysUpdate.versionInfo.version))
            isLatestVersion()
        else
            hasNewVersion()
    }

    private fun isLatestVersion() {
        DialogUtils.show(
            context!!,
            DialogUtils.NORMAL_DIALOG,
            getString(R.string.device_check),
            getString(R.string.device_latest_version_tip),
            getString(R.string.tip_ok),
            null,
            DialogInterface.OnClickListener { _, _ ->
            }, null, false
        )
    }

    /**
     * Only the OK listener acts, asking the presenter to update the device; the Cancel listener
     * does nothing.
     */
    private fun hasNewVersion() {
        DialogUtils.show(
            context!!, DialogUtils.NORMAL_DIALOG, "",
            getString(R.string.device_new_version_tip),
            getString(R.string.tip_ok), getString(R.string.tip_cancel),
            DialogInterface.OnClickListener { _, _ ->
                updateInfoPresenter.updateDevice()
            },
            DialogInterface.OnClickListener { _, _ ->

            }, true
        )
    }
}
