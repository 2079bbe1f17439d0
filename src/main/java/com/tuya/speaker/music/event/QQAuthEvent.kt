/*
 * Event name strings for login and logout outcomes, kept apart for the QQ account and for the QQ
 * Music account.
 */
package com.tuya.speaker.music.event

object QQAuthEvent {
    const val QQ_LOGIN_SUCCESS = "QQ_LOGIN_SUCCESS"
    const val QQ_LOGOUT_SUCCESS = "QQ_LOGOUT_SUCCESS"

    const val QQ_MUSIC_LOGIN_SUCCESS = "QQ_MUSIC_LOGIN_SUCCESS"
    const val QQ_MUSIC_LOGIN_FAIL = "QQ_MUSIC_LOGIN_FAIL"
    const val QQ_MUSIC_LOGOUT_SUCCESS = "QQ_MUSIC_LOGOUT_SUCCESS"
}
