/*
 * Inline loading indicator whose visibility doubles as its state. show starts the animation of the
 * inflated loadingView and makes the view visible. dismiss cancels the animation and sets GONE, so
 * the indicator takes no layout space.
 */
package com.tuya.speaker.common.widget.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.tuya.speaker.common.R

import kotlinx.android.synthetic.main.layout_loading.view.*

class Loading : LinearLayout {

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
        this.orientation = LinearLayout.HORIZONTAL
        LayoutInflater.from(context).inflate(R.layout.layout_loading, this)
    }

    fun show() {
        loadingView.performAnim()
        visibility = View.VISIBLE
    }

    fun dismiss() {
        loadingView.cancelAnim()
        visibility = View.GONE
    }

    // Only VISIBLE counts, so INVISIBLE set from outside also reads as not loading.
    fun isLoading() = visibility == View.VISIBLE
}
