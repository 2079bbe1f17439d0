/*
 * Playback modes, each carrying the string that toPlayMode maps back.
 */
package com.tuya.mobile.speaker.media.entity

import androidx.annotation.Keep

@Keep
enum class PlayMode(val mode: String) {
    RAMDON("random"),
    REPEAT_ALL("repeatAll"),
    REPEAT_ONE("repeatOne"),
    ORDER("order")
}
