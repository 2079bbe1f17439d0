/*
 * Styled footer text: each constructor applies the same look, a full-width layout with the dp_50
 * height, centred text, the text_tip colour and the dp_14 text size.
 */
package com.tuya.speaker.common.widget.refresh

import android.content.Context
import android.util.AttributeSet
import android.util.TypedValue
import android.view.Gravity
import android.view.ViewGroup
import android.widget.TextView

import androidx.core.content.ContextCompat

import com.tuya.speaker.common.R

class FooterView : TextView {

    constructor(context: Context) : super(context) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?) : super(context, attrs) {
        init()
    }

    constructor(context: Context, attrs: AttributeSet?, defStyleAttr: Int) : super(context, attrs, defStyleAttr) {
        init()
    }

    private fun init() {
        val height = context.resources.getDimensionPixelSize(R.dimen.dp_50)
        // Set in code so the footer has a fixed height even when added without layout params;
        // addView with explicit params replaces these.
        layoutParams = ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height)
        this.gravity = Gravity.CENTER
        setTextColor(ContextCompat.getColor(context, R.color.text_tip))
        // getDimensionPixelSize already returns whole pixels, so the size goes in as
        // COMPLEX_UNIT_PX; as sp it would be scaled twice.
        setTextSize(TypedValue.COMPLEX_UNIT_PX, context.resources.getDimensionPixelSize(R.dimen.dp_14).toFloat())
    }
}
