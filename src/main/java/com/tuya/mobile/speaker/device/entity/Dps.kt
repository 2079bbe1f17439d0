/*
 * String keys for the speaker's volume value and its play or pause toggle.
 */
package com.tuya.mobile.speaker.device.entity

import androidx.annotation.Keep

@Keep
object Dps {
    // 当前音量
    const val CHANGE_VOLUME = "101"

    // 播放或暂停
    const val MEDIA_RESUME_PAUSE = "103"

}
