/*
 * Builds activity launch options that animate from a view.
 */
package com.tuya.android.core.transition

import android.view.View
import androidx.core.app.ActivityOptionsCompat

fun withScaleUpAnimation(source: View): ActivityOptionsCompat {
    // The new window starts as a point at the view's centre and scales up to full size.
    return ActivityOptionsCompat.makeScaleUpAnimation(
            source,
            source.width / 2,
            source.height / 2, 0, 0
    )
}
