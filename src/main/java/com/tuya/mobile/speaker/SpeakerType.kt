/*
 * Lists the supported speaker types, each with a BLE name and a numeric id.
 */
package com.tuya.mobile.speaker

import androidx.annotation.Keep
import kotlin.jvm.JvmStatic

@Keep
enum class SpeakerType(val bleName: String,val id: Int) {
    QUALERIX("Tuya-ss180-", 256),
    TUYA("key7859ssh3kj997",257);

    companion object {
        @JvmStatic
        fun getType(id: Int): SpeakerType {
            // Any id other than 256 resolves to TUYA, including unknown ids.
            return if (id == QUALERIX.id) QUALERIX else TUYA
        }
    }
}
