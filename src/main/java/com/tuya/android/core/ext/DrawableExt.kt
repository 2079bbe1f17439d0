package com.tuya.android.core.ext

import android.content.res.ColorStateList
import android.graphics.drawable.Drawable

import androidx.annotation.ColorInt
import androidx.core.graphics.drawable.DrawableCompat

fun Drawable.tint(@ColorInt color: Int):Drawable {
    // The tint goes on the wrapped drawable, and the wrapper is returned.
    val wrapped = DrawableCompat.wrap(this)
    DrawableCompat.setTintList(wrapped, ColorStateList.valueOf(color))
    return wrapped
}
