package com.tuya.mobile.speaker.event

/**
 * user invalid event
 */
object UserInvalidEvent {
    /**
     * The value matches the name, as in DeviceEvent and MusicEvent.
     */
    const val USER_INVALID = "USER_INVALID"
}
