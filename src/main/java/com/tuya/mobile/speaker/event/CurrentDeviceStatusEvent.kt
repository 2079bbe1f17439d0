/*
 * Holds the constant name used to tag current-device status events.
 */
package com.tuya.mobile.speaker.event

object CurrentDeviceStatusEvent {

    const val EVENT_NAME = "CURRENT_DEVICE_STATUS"
}
