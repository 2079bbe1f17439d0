/*
 * Posts show and dismiss to the main looper, so either can be called from any thread. A second
 * show while a dialog is up is skipped, and no dialog opens over a finishing activity.
 */
package com.tuya.android.core.base

import android.app.Activity
import android.app.ProgressDialog
import android.os.Handler
import android.os.Looper

/**
 * Shows and dismisses an activity's progress dialog on the main thread.
 */
class ProgressDialogHandler(private val activity: Activity) : Handler(Looper.getMainLooper()) {
    private var dialog: ProgressDialog? = null

    fun show() {
        post {
            if (dialog == null && !activity.isFinishing) {
                dialog = ProgressDialog.show(activity, null, null, true, false)
            }
        }
    }

    fun dismiss() {
        post {
            dialog?.dismiss()
            dialog = null
        }
    }
}
