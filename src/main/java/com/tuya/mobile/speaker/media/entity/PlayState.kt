/*
 * String constants for the three playback states: playing, paused, stop.
 */
package com.tuya.mobile.speaker.media.entity

import androidx.annotation.Keep

@Keep
object PlayState {
    const val STATE_PLAYING = "playing"
    const val STATE_PAUSED = "paused"
    const val STATE_STOP = "stop"
}
