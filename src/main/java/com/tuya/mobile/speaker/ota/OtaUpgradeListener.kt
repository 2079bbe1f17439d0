/*
 * Callbacks for an upgrade, each tagged with an integer type: success, error code and message, or
 * progress.
 */
package com.tuya.mobile.speaker.ota

import androidx.annotation.Keep

@Keep
interface OtaUpgradeListener {
    fun onUpgradeSuccess(type: Int)
    fun onUpgradeError(type: Int, code: String, msg: String)
    fun onProgress(type: Int, progress: Int)
}
