/*
 * Reports a success with a possibly null result of type T, or a failure.
 */
package com.tuya.mobile.speaker

import androidx.annotation.Keep

@Keep
interface ISpeakerDataCallback<T> {
    fun onSuccess(data: T?)

    fun onFailed(errorCode: String?, errorMsg: String?)
}
