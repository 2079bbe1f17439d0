/*
 * String constants naming two item styles, default and planA.
 */
package com.tuya.mobile.speaker.media.entity

import androidx.annotation.Keep

@Keep
object ItemStyle {
    const val DEFAULT = "default"
    const val PLAN_A = "planA"
}
