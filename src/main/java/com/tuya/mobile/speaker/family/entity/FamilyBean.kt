/*
 * Mutable holder of nullable text fields for one home, as returned by getCurrentFamily.
 */
package com.tuya.mobile.speaker.family.entity

import androidx.annotation.Keep

@Keep
class FamilyBean {
    var lat: String? = null
    var name: String? = null
    var log: String? = null
    var geoName: String? = null

    var homeId: String? = null
}
