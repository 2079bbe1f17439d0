/*
 * Base activity that lazily creates a progress dialog handler and a cached TuyaFragmentManager
 * that wraps the support fragment manager.
 */
package com.tuya.android.core.base.activity

import androidx.appcompat.app.AppCompatActivity
import com.tuya.android.core.base.ProgressDialogHandler
import com.tuya.android.core.base.TuyaFragmentManager

abstract class BaseActivity : AppCompatActivity() {
    private val progressHandler by lazy {
        ProgressDialogHandler(this)
    }
    private var fragmentManagerCache: TuyaFragmentManager? = null

    val tuyaFragmentManager: TuyaFragmentManager
        get() {
            if (fragmentManagerCache == null) {
                fragmentManagerCache = TuyaFragmentManager(supportFragmentManager)
            }
            return fragmentManagerCache!!
        }

    override fun onDestroy() {
        super.onDestroy()
        // Dismisses the dialog and clears pending handler messages so none run after the activity
        // is destroyed.
        progressHandler.dismiss()
        progressHandler.removeCallbacksAndMessages(null)
    }


    protected fun showProgress() {
        progressHandler.show()
    }

    protected fun dismissProgress() {
        progressHandler.dismiss()
    }


}
