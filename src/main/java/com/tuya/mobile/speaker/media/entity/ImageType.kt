/*
 * String constants naming two image shapes, circle and square.
 */
package com.tuya.mobile.speaker.media.entity

import androidx.annotation.Keep

@Keep
object ImageType {
    const val CIRCLE = "circle"
    const val SQUARE = "square"
}
