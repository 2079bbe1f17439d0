/*
 * Keeps a global map from SpeakerType to SpeakerService, along with a debug flag and a current
 * type. addService must come before getService, which throws RuntimeException when nothing is
 * registered.
 */
package com.tuya.mobile.speaker

import androidx.annotation.Keep
import java.util.HashMap
import kotlin.jvm.JvmStatic

@Keep
object TuyaSpeakerSDK {
    private val services = HashMap<SpeakerType, SpeakerService>()
    private var openDebug: Boolean = false
    private var type: SpeakerType? = null

    @JvmStatic
    fun getOpenDebug(): Boolean = openDebug

    @JvmStatic
    fun setOpenDebug(openDebug: Boolean) {
        this.openDebug = openDebug
    }

    @JvmStatic
    fun getType(): SpeakerType? = type

    @JvmStatic
    fun setType(type: SpeakerType?) {
        this.type = type
    }

    @JvmStatic
    fun addService(type: SpeakerType, service: SpeakerService) {
        // Registering the same type again replaces the earlier service.
        services[type] = service
    }

    @JvmStatic
    fun getService(): SpeakerService {
        // While type is still null the lookup misses and throws, so setType must be called first.
        return services[type] ?: throw RuntimeException("Cannot find Service!")
    }

    @JvmStatic
    fun getService(type: SpeakerType): SpeakerService {
        return services[type] ?: throw RuntimeException("Cannot find Service!")
    }

    @JvmStatic
    fun getServices(): HashMap<SpeakerType, SpeakerService> {
        // Returns the live map, so changes callers make to it affect the registry.
        return services
    }
}
