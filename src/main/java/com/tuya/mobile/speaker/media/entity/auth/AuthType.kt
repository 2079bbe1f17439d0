/*
 * String constants naming the supported third-party authorization types.
 */
package com.tuya.mobile.speaker.media.entity.auth

import androidx.annotation.Keep

@Keep
object AuthType {
    const val QQ = "QQ"
    const val WX = "WX"
    const val XMLY = "XMLY"
}
