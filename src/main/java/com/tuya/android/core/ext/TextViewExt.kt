package com.tuya.android.core.ext

import android.graphics.drawable.Drawable
import android.widget.TextView

/**
 * Puts the drawable at the text's left, keeping the other compound drawables. A drawable without
 * bounds is drawn at its own size; one with bounds keeps them.
 */
fun TextView.setDrawableLeft(drawable: Drawable?) {
    val drawables = compoundDrawables
    setCompoundDrawables(withBounds(drawable), drawables[1], drawables[2], drawables[3])
}

/**
 * Puts the drawable at the text's right, like setDrawableLeft.
 */
fun TextView.setDrawableRight(drawable: Drawable?) {
    val drawables = compoundDrawables
    setCompoundDrawables(drawables[0], drawables[1], withBounds(drawable), drawables[3])
}

private fun withBounds(drawable: Drawable?): Drawable? {
    if (drawable != null && drawable.bounds.isEmpty) {
        drawable.setBounds(0, 0, drawable.intrinsicWidth, drawable.intrinsicHeight)
    }
    return drawable
}
