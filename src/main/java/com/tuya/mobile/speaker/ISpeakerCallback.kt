/*
 * Reports a success with no data, or a failure with an error code and message.
 */
package com.tuya.mobile.speaker

import androidx.annotation.Keep

@Keep
interface ISpeakerCallback {
    fun onSuccess()

    fun onFailed(errorCode: String?, errorMsg: String?)
}
