/*
 * Builds the device settings screen, where the user can rename the device, open device info, check
 * and run a firmware upgrade, unbind the device or restore it to factory settings. onCreate
 * resolves the device id and creates the upgrade progress view. onViewCreated creates the
 * presenter, wires each row's click to a dialog or presenter call, and then calls start(). The
 * presenter reports back through the View callbacks (name, unbind, reset, version check and
 * upgrade progress). Those callbacks update the name label, show toasts and dialogs, or close the
 * screen.
 */
package com.tuya.device.fragment

import android.content.DialogInterface
import android.content.Intent
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.widget.Button
import android.widget.EditText
import android.widget.LinearLayout
import android.widget.TextView

import com.tuya.android.core.ext.throttleFirst
import com.tuya.android.core.utils.DialogUtils
import com.tuya.android.core.utils.ToastUtils
import com.tuya.device.R
import com.tuya.device.activity.DeviceInfoActivity
import com.tuya.device.iview.DeviceSettingContract
import com.tuya.device.presenter.DeviceSettingPresenter
import com.tuya.device.widget.FirmwareUpgradeProgressView
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.ota.entity.UpgradeEntity
import com.tuya.smart.api.router.UrlBuilder
import com.tuya.smart.api.router.UrlRouter
import com.tuya.speaker.common.base.ParentFragment

import io.reactivex.functions.Consumer

class DeviceSettingFragment: ParentFragment(), DeviceSettingContract.View {

    /**
     * Filled only by setPresenter. The click handlers, start() and onDestroy all read it, so it
     * must be assigned before any of them runs, or the lateinit access throws.
     */
    private lateinit var deviceSettingPresenter: DeviceSettingContract.Presenter
    /**
     * Comes from the "key_device_id" argument, or from the SDK's current device when that argument
     * is missing or empty. It is passed on to the presenter and to DeviceInfoActivity.
     */
    private lateinit var deviceId: String

    /**
     * A single instance is reused for the whole upgrade. showProgressDialog shows it once, and
     * onUpgrading updates it on each progress callback.
     */
    lateinit var upgradeProgressView: FirmwareUpgradeProgressView

    override fun setPresenter(t: DeviceSettingContract.Presenter) {
        deviceSettingPresenter = t
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // A missing arguments bundle or a missing key both become "", so the isEmpty check below
        // covers both cases.
        deviceId = arguments?.getString("key_device_id") ?: ""
        if(TextUtils.isEmpty(deviceId)){
            deviceId = TuyaSpeakerSDK.getService().device.currentDevice().deviceId
        }
        upgradeProgressView = FirmwareUpgradeProgressView(context)
    }

    override fun onResume() {
        super.onResume()
    }

    override fun getLayoutId() = R.layout.device_fragment_device_setting

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        // The instance is not kept here. Every later call goes through deviceSettingPresenter,
        // which setPresenter fills.
        DeviceSettingPresenter(this, deviceId)
        requireView().findViewById<LinearLayout>(R.id.layoutDeviceName).throttleFirst(consumer = Consumer {
            showNickNameInputDialog()
        })
        requireView().findViewById<LinearLayout>(R.id.layoutDeviceInfo).throttleFirst(consumer = Consumer {
            val intent = Intent(context, DeviceInfoActivity::class.java)
            intent.putExtra("key_device_id", deviceId)
            startActivity(intent)
        })
        requireView().findViewById<LinearLayout>(R.id.layoutDeviceUpdate).throttleFirst(consumer = Consumer {
            deviceSettingPresenter.checkFirmwareVersion()
        })
        requireView().findViewById<LinearLayout>(R.id.layoutDeviceUntied).throttleFirst(consumer = Consumer {
            showUntiedDialog()
        })
        requireView().findViewById<Button>(R.id.btnDeviceRestore).throttleFirst(consumer = Consumer {
            showRestoreDialog()
        })
        // Called after all handlers are wired, so results the presenter reports can already reach
        // the views.
        deviceSettingPresenter.start()
    }

    override fun showP() = showProgress(true)

    override fun dismissP() = dismissProgress()

    override fun setDeviceName(deviceName: String?) {
        requireView().findViewById<TextView>(R.id.tvDeviceName).text = deviceName
    }

    /**
     * Writes the same label that setDeviceName fills, so the dialog's next prefill shows the new
     * name.
     */
    override fun updateNameSuccess(newName: String?) {
        requireView().findViewById<TextView>(R.id.tvDeviceName).text = newName
    }

    override fun updateNameFaile(code: String?, error: String?) {
        ToastUtils.show(context, error)
    }

    override fun unbindSuccess() {
        ToastUtils.show(context, R.string.device_untied_success)
        // No bound devices left: go back to device scanning
        if(TuyaSpeakerSDK.getService().device.deviceListCache().isEmpty()){
            UrlRouter.execute(UrlBuilder(context, "scan"))
        }
        // Runs whether or not the scan screen was opened, so this screen always closes after a
        // successful unbind.
        finish()
    }

    override fun unbindFaile(code: String?, error: String?) {
        ToastUtils.show(context, R.string.device_untied_failed)
    }

    override fun resetSuccess() {
        ToastUtils.show(context, R.string.device_restore_success)
        if(TuyaSpeakerSDK.getService().device.deviceListCache().isEmpty()){
            UrlRouter.execute(UrlBuilder(context, "scan"))
        }
        finish()
    }

    /**
     * Unlike unbindFaile, this callback also dismisses the progress indicator itself before
     * showing the toast.
     */
    override fun resetFaile() {
        dismissProgress()
        ToastUtils.show(context, R.string.device_restore_failed)
    }

    override fun onDestroy() {
        super.onDestroy()
        // The presenter is destroyed on every destroy. upgradeProgressView is guarded with
        // isInitialized, but the presenter field is not.
        deviceSettingPresenter.destroy()
        if (this::upgradeProgressView.isInitialized) {
            upgradeProgressView.onDestroy()
        }
    }

    private fun showNickNameInputDialog() {
        // The input is prefilled with the shown name and the cursor is placed at its end. For
        // example, "Kitchen" gives selection 7.
        val currentName = requireView().findViewById<TextView>(R.id.tvDeviceName).text.toString()
        val inputView = LayoutInflater.from(context).inflate(R.layout.device_view_device_nick_input, null)
        val editext = inputView.findViewById<EditText>(R.id.edtInput)
        editext.setText(currentName)
        editext.setSelection(currentName.length)
        DialogUtils.showDialog(context!!, 0, getString(R.string.device_name), inputView,
                getString(R.string.tip_ok), getString(R.string.tip_cancel),
                DialogInterface.OnClickListener { _, _ ->
                    val newName = editext.text.toString()
                    // Only a zero-length name is rejected with a toast. Any other text, including
                    // spaces, is sent to the presenter.
                    if (TextUtils.isEmpty(newName)) {
                        ToastUtils.show(context, R.string.device_name_tip_not_null)
                    } else {
                        deviceSettingPresenter.setDeviceName(newName)
                    }
                }, DialogInterface.OnClickListener { _, _ ->

        },false)
    }

    private fun showUntiedDialog() {
        // Confirming asks the presenter to unbind. The result arrives through unbindSuccess or
        // unbindFaile, and the cancel listener does nothing.
        DialogUtils.showDialog(context!!, 0, "", getString(R.string.device_untied_tip), getString(R.string.tip_ok), getString(R.string.tip_cancel),
                DialogInterface.OnClickListener { _, _ ->
                    deviceSettingPresenter.setDeviceUntied()
                }, DialogInterface.OnClickListener { _, _ ->

        }, false)
    }

    override fun onUpdateCheckFail() {
        // Shows a single OK button that only closes the dialog, since the negative text is "" and
        // its listener is null.
        DialogUtils.showDialog(context!!, 0,
                getString(R.string.tip),
                getString(R.string.device_upgrade_check_fail),
                getString(R.string.tip_ok),
                "",
                DialogInterface.OnClickListener { _, _ -> }, null,true)
    }

    /**
     * Builds one line per entity as "typeDesc:desc \n", using "" for a null desc. For example,
     * entities ("MCU","fixes") and ("WiFi",null) give "MCU:fixes \nWiFi: \n". An empty list falls
     * back to the new-version tip text. Tapping the start button calls startOta.
     */
    override fun onFoundNewVersion(entityList: List<UpgradeEntity>) {
        var msg = ""
        for (entity in entityList) {
            msg += "${entity.typeDesc}:${entity.desc ?: ""} \n"
        }
        if(msg.isEmpty()){
            msg = getString(R.string.device_new_version_tip)
        }
        DialogUtils.showDialog(context!!, 0,
                getString(R.string.device_new_version_tip),
                msg,
                getString(R.string.device_update_start),
                getString(R.string.tip_cancel),
                DialogInterface.OnClickListener{_, _ ->
                    deviceSettingPresenter.startOta()
                }, DialogInterface.OnClickListener { _, _ ->

        },true)
    }

    /**
     * Builds one line per entity as "typeDesc:currentVersion \n". An empty list falls back to the
     * latest-version tip text.
     */
    override fun onNotNeedUpgrade(entityList: List<UpgradeEntity>) {
        var msg = ""
        for (entity in entityList) {
            msg += "${entity.typeDesc}:${entity.currentVersion} \n"
        }
        if(msg.isEmpty()){
            msg = getString(R.string.device_latest_version_tip)
        }
        DialogUtils.showDialog(context!!, 0,
                getString(R.string.device_latest_version_tip),
                msg,
                getString(R.string.tip_ok),
                "",
                DialogInterface.OnClickListener { _, _ ->
                },null, true)
    }

    private fun showProgressDialog() {
        // The isShow check keeps repeated progress callbacks from opening the dialog or resetting
        // its tip again.
        if (!upgradeProgressView.isShow()) {
            upgradeProgressView.showDialog()
            upgradeProgressView.showTip(getString(R.string.bluetooth_firmware_upgrade))
        }
    }

    override fun onUpgrading(type: Int, progress: Int) {
        showProgressDialog()
        // A value of 100 switches the dialog to the success view. Any other value is shown as
        // progress, so 42 calls showProgress(42).
        if (progress == 100) {
            upgradeProgressView.showSuccessView()
        } else {
            upgradeProgressView.showProgress(progress)
        }
    }

    override fun onUpgradingFailed(msg: String?) {
        upgradeProgressView.showFailureView()
        // Uses the network error text when msg is null. context!! throws if the fragment is
        // detached when this runs.
        ToastUtils.show(context!!, msg ?: getString(R.string.network_error))
    }

    private fun showRestoreDialog() {
        // Confirming asks the presenter to restore the device. The result arrives through
        // resetSuccess or resetFaile.
        DialogUtils.showDialog(context!!, 0, "", getString(R.string.device_restore_tip), getString(R.string.tip_ok), getString(R.string.tip_cancel),
                DialogInterface.OnClickListener { _, _ ->
                    deviceSettingPresenter.setDeviceRestore()
                }, DialogInterface.OnClickListener { _, _ ->

        }, false)
    }
}
