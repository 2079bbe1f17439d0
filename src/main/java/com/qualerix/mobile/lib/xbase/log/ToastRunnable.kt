/*
 * Shows a long toast from a worker thread: Looper.prepare gives the thread a looper, then
 * Looper.loop keeps that thread running.
 */
package com.qualerix.mobile.lib.xbase.log

import android.os.Looper
import android.widget.Toast
import com.qualerix.mobile.lib.BaseLibrary

object ToastRunnable : Runnable {
    override fun run() {
        Looper.prepare()
        Toast.makeText(BaseLibrary.getInstance().context, "开了一个小差 O(∩_∩)O~", Toast.LENGTH_LONG)
            .show()
        Looper.loop()
    }
}
