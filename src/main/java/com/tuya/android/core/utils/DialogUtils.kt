package com.tuya.android.core.utils

import android.content.Context
import android.content.DialogInterface
import android.text.TextUtils
import android.view.View
import androidx.appcompat.app.AlertDialog

/**
 * Shows a two-button alert: the title and a message or a view, the positive and the negative
 * button (left out when its text is empty), each with its listener.
 */
object DialogUtils {

    @JvmStatic
    fun showDialog(context: Context, themeResId: Int, title: String?, message: String?,
                   positive: String?, negative: String?,
                   positiveListener: DialogInterface.OnClickListener?,
                   negativeListener: DialogInterface.OnClickListener?, cancelable: Boolean): AlertDialog {
        return show(builder(context, themeResId, title, positive, negative, positiveListener, negativeListener, cancelable)
                .setMessage(message))
    }

    @JvmStatic
    fun showDialog(context: Context, themeResId: Int, title: String?, view: View?,
                   positive: String?, negative: String?,
                   positiveListener: DialogInterface.OnClickListener?,
                   negativeListener: DialogInterface.OnClickListener?, cancelable: Boolean): AlertDialog {
        return show(builder(context, themeResId, title, positive, negative, positiveListener, negativeListener, cancelable)
                .setView(view))
    }

    /** The same alert in the default theme, for callers that name the arguments. */
    @JvmStatic
    fun showDialog(context: Context, title: String?, message: String?,
                   positiveText: String?, negativeText: String?,
                   positiveListener: DialogInterface.OnClickListener?,
                   negativeListener: DialogInterface.OnClickListener?, cancelable: Boolean): AlertDialog {
        return showDialog(context, 0, title, message, positiveText, negativeText, positiveListener, negativeListener, cancelable)
    }

    /** A cancelable alert with a confirm and a cancel button, for callers that name them so. */
    @JvmStatic
    fun showDialog(context: Context, title: String?, message: String?,
                   confirmText: String?, cancelText: String?,
                   confirmListener: DialogInterface.OnClickListener?,
                   cancelListener: DialogInterface.OnClickListener?): AlertDialog {
        return showDialog(context, 0, title, message, confirmText, cancelText, confirmListener, cancelListener, true)
    }

    /** The dialog kind that callers pass in a theme's place: the default theme. */
    const val NORMAL_DIALOG = 0

    /** The same alert, for callers that name it show. */
    @JvmStatic
    fun show(context: Context, type: Int, title: String?, message: String?,
             positive: String?, negative: String?,
             positiveListener: DialogInterface.OnClickListener?,
             negativeListener: DialogInterface.OnClickListener?, cancelable: Boolean): AlertDialog {
        return showDialog(context, type, title, message, positive, negative, positiveListener, negativeListener, cancelable)
    }

    private fun builder(context: Context, themeResId: Int, title: String?, positive: String?, negative: String?,
                        positiveListener: DialogInterface.OnClickListener?,
                        negativeListener: DialogInterface.OnClickListener?, cancelable: Boolean): AlertDialog.Builder {
        val builder = AlertDialog.Builder(context, themeResId).setCancelable(cancelable)
        if (!TextUtils.isEmpty(title)) {
            builder.setTitle(title)
        }
        if (!TextUtils.isEmpty(positive)) {
            builder.setPositiveButton(positive, positiveListener)
        }
        if (!TextUtils.isEmpty(negative)) {
            builder.setNegativeButton(negative, negativeListener)
        }
        return builder
    }

    private fun show(builder: AlertDialog.Builder): AlertDialog {
        val dialog = builder.create()
        dialog.show()
        return dialog
    }
}
