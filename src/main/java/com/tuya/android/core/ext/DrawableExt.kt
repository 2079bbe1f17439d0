package com.tuya.android.core.ext

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable

import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

fun Drawable.tint(@ColorInt color: Int):Drawable {
    // The tint goes on the wrapped drawable, but the receiver is returned, not the wrapper.
    DrawableCompat.setTintList(DrawableCompat.wrap(this), ColorStateList.valueOf(color))
    return this
}
