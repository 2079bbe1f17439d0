/*
 * Shows a screen to view, set or remove the device's alias, with the work done by an
 * activity-scoped view model. onResume shows progress and asks for the current alias. The alias
 * observer fills the input, and the result observer turns each outcome into a toast. Saving goes
 * through onRightClick, which first checks that the device is online. Removing needs confirmation
 * in a dialog. Only the set and delete success results close the screen.
 */
package com.tuya.speaker.scene.ui.set

import android.os.Bundle
import android.text.TextUtils
import android.view.View
import android.widget.EditText
import android.widget.TextView

import androidx.lifecycle.Observer
import androidx.lifecycle.ViewModelProviders

import com.tuya.android.core.ext.throttleFirst
import com.tuya.android.core.utils.ToastUtils
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.smart.uispecs.component.dialog.BooleanConfirmAndCancelListener
import com.tuya.smart.uispecs.component.util.FamilyDialogUtils
import com.tuya.speaker.scene.R
import com.tuya.speaker.scene.event.SetIntent
import com.tuya.speaker.scene.ui.BaseSetActivity
import com.tuya.speaker.scene.view.SceneNickSetViewModel

import io.reactivex.functions.Consumer

 class DeviceNickSetActivity : BaseSetActivity() {


    /**
     * Assigned in onCreate before init registers observers, so the observers and click handlers
     * can use it without a null check.
     */
    private lateinit var sceneViewModel: SceneNickSetViewModel

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        // Scoped to this activity, so the alias request and its LiveData outlive configuration
        // changes.
        sceneViewModel = ViewModelProviders.of(this).get(SceneNickSetViewModel::class.java)
        init()
    }

    private  fun init() {
        // Each alias emission dismisses the progress shown in onResume and puts the cursor at the
        // end. For "abc" the selection is 3, and for null it is 0.
        sceneViewModel.alias.observe(this, Observer {
            dismissProgress()
            findViewById<EditText>(R.id.etInput).setText(it)
            findViewById<EditText>(R.id.etInput).setSelection(it?.length ?: 0)
            findViewById<EditText>(R.id.etInput).clearFocus()

            // This code only ever makes the cancel view visible. An empty alias leaves its current
            // visibility unchanged.
            if (!TextUtils.isEmpty(it)) {
                findViewById<TextView>(R.id.tv_cancel).visibility = View.VISIBLE
            }
        })

        // All three error results share one network-error toast. Validation results (not Chinese,
        // wrong length, repeated characters) show a toast but keep the screen open for editing.
        // Only the two success results finish the activity. Any other value just dismisses
        // progress.
        sceneViewModel.result.observe(this, Observer {
            dismissProgress()
            if (it == SceneNickSetViewModel.RType.DELETE_ERROR || it == SceneNickSetViewModel.RType.SET_ERROR || it == SceneNickSetViewModel.RType.NET_ERROR) {
                ToastUtils.show(this, getString(R.string.network_error))
            } else if (it == SceneNickSetViewModel.RType.SET_SUCCESS) {
                ToastUtils.show(this, getString(R.string.scene_alias_set_success))
                finish()
            } else if (it == SceneNickSetViewModel.RType.DELETE_SUCCESS) {
                ToastUtils.show(this, getString(R.string.scene_alias_cancel_success))
                finish()
            } else if (it == SceneNickSetViewModel.RType.NICK_NOT_CHINESE) {
                ToastUtils.show(this, getString(R.string.scene_alias_not_chinese))
            } else if (it == SceneNickSetViewModel.RType.NICK_LENGTH_ERROR) {
                ToastUtils.show(this, getString(R.string.scene_alias_length_error))
            } else if (it == SceneNickSetViewModel.RType.NICK_CHAR_REPEAT) {
                ToastUtils.show(this, getString(R.string.scene_alias_char_repeat))
            }
        })

        findViewById<EditText>(R.id.etInput).clearFocus()
        // Ask for confirmation before removing the alias
        findViewById<TextView>(R.id.tv_cancel).throttleFirst(Consumer {
            FamilyDialogUtils.showConfirmAndCancelDialog(this@DeviceNickSetActivity,
                "",
                getString(R.string.scene_alias_cancel_confim),
                getString(R.string.confirm),
                getString(R.string.cancel),
                object : BooleanConfirmAndCancelListener {
                    override fun onConfirm(`object`: Any?): Boolean {
                        // Deletion starts only on confirm, and its outcome arrives through the
                        // result observer.
                        sceneViewModel.deleteAlias()
                        return true
                    }

                    override fun onCancel(`object`: Any?): Boolean {
                        return true
                    }
                })
        })
    }

    override fun onRightClick() {
        // The online check runs before anything is sent. When the device is offline, a one-button
        // notice is shown and the method returns without calling setAlias, so the typed text stays
        // in the input.
        if (!TuyaSpeakerSDK.getService().device.isOnline) {
            FamilyDialogUtils.showConfirmAndCancelDialog(
                this@DeviceNickSetActivity,
                "",
                getString(R.string.device_offline),
                getString(R.string.confirm), "", true, object : BooleanConfirmAndCancelListener {
                    override fun onConfirm(`object`: Any?): Boolean {
                        return true
                    }

                    override fun onCancel(`object`: Any?): Boolean {
                        return true
                    }
                })
            return
        }
        // The raw text is passed unchanged. Any problems with it come back as RType values on
        // result.
        sceneViewModel.setAlias(findViewById<EditText>(R.id.etInput).text.toString())
    }

    override fun onResume() {
        super.onResume()
        // This runs on every resume, so the alias reloads after returning to the screen. The
        // progress is dismissed by whichever observer fires next.
        showProgress()
        sceneViewModel.requestAlias()
    }

    override fun onDestroy() {
        super.onDestroy()
        // Called after super.onDestroy with the activity, so the view model can release whatever
        // it holds for this screen.
        sceneViewModel.destroy(this)
    }

    override fun getType(): SetIntent.Type {
        // NONE, since this screen edits the device alias rather than a task's content type.
        return SetIntent.Type.NONE
    }

    override fun setTitle(): String {
        return getString(R.string.scene_alias_title)
    }

    override fun setInputHint(): String {
        return getString(R.string.scene_alias_input_hint)
    }

    override fun setTip(): String {
        return getString(R.string.scene_alias_guide_tip)
    }

    override fun setInputTip() = ""
}
