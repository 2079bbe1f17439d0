package com.tuya.net.subscriber

import android.content.Context

/**
 * <pre>
 *     desc   : Toast接口
 * </pre>
 */
interface IToast {
    /**
     * Both arguments are non-null, so callers must supply a message string.
     */
    fun show(context: Context, message: String)
}
