/*
 * Holds a shared base address for image URLs as a compile-time constant.
 */
package com.tuya.speaker.common.utils

class ConstantApp {

    companion object {
        const val IMAGE_HOST = "https://images.speaker-cdn.example/"
    }

}
