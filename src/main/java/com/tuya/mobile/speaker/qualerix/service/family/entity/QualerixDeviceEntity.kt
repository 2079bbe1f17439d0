package com.tuya.mobile.speaker.qualerix.service.family.entity

import androidx.annotation.Keep

/**
 * The family device list as FamilyApi's discovery request answers it (read by Gson): the endpoints
 * of the payload, each with its name, type icon and the operations of its capabilities.
 */
@Keep
data class QualerixDeviceEntity(val payload: Payload?) {

    @Keep
    data class Payload(val endpoints: List<Endpoint>?)

    @Keep
    data class Endpoint(
        val displayName: String?,
        val displayTypeUrl: String?,
        val capabilities: List<Capability>?
    )

    @Keep
    data class Capability(val supportedOperations: List<String>?)
}
