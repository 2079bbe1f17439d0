/*
 * Turns a mode string back into its PlayMode, using the same strings the enum carries.
 */
@file:JvmName("PlayModeKt")

package com.tuya.mobile.speaker.media.entity

/**
 * PlayMode 映射扩展
 */

fun String.toPlayMode(): PlayMode {
    // Matching is exact and case-sensitive, so "Random" or an empty string falls back to
    // REPEAT_ALL.
    return when (this) {
        "random" -> PlayMode.RAMDON
        "repeatAll" -> PlayMode.REPEAT_ALL
        "repeatOne" -> PlayMode.REPEAT_ONE
        "order" -> PlayMode.ORDER
        else-> PlayMode.REPEAT_ALL
    }
}
