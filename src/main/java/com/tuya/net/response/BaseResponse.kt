/*
 * Generic envelope that Gson maps from a JSON reply with data, msg and code.
 */
package com.tuya.net.response

import com.google.gson.annotations.SerializedName

/**
 * <pre>
 *     desc   : 响应基类
 * </pre>
 */
open class BaseResponse<T> {

    /**
     * {"data":[],"msg":"","code":1}
     */

    @SerializedName("data")
    var data: T? = null
        private set

    @SerializedName("msg")
    var msg: String? = null
        private set

    /**
     * Defaults to -1 when the JSON has no code field.
     */
    @SerializedName("code")
    val code: Int? = -1
}
