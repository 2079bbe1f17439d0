/*
 * Mutable holder for one device in a home's device list; isOnline starts false and statements
 * starts empty.
 */
package com.tuya.mobile.speaker.family.entity

import androidx.annotation.Keep

@Keep
class FamilyDeviceBean {
    var icon: String? = null
    var isOnline: Boolean? = false
    var statements: List<String> = mutableListOf()

    var deviceId: String? = null
    var deviceName: String? = null
}
