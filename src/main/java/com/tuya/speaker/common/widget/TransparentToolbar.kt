/*
 * A Toolbar that never consumes touches it would handle itself, so the event can go on to views
 * beneath it or to the parent.
 */
package com.tuya.speaker.common.widget

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import androidx.appcompat.widget.Toolbar

class TransparentToolbar : Toolbar {

    constructor(context: Context) : super(context)
    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs)
    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(
        context,
        attrs,
        defStyleAttr
    )

    /**
     * Returning false declines every event, including the initial down.
     */
    override fun onTouchEvent(ev: MotionEvent): Boolean {
        return false
    }

}
