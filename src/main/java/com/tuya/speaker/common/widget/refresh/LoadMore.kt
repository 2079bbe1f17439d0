/*
 * Full-width row that switches between a spinning "refreshing" state and a "try again" state.
 * Construction inflates layout_load_more and enters the loading state. loadFail stops the
 * animation and, through throttleFirst, installs a handler that returns to loading and then calls
 * the given callback. loading installs an empty handler in its place.
 */
package com.tuya.speaker.common.widget.refresh

import android.content.Context
import android.util.AttributeSet
import android.view.Gravity
import android.view.LayoutInflater
import android.view.View
import android.widget.LinearLayout

import com.tuya.android.core.ext.throttleFirst
import com.tuya.speaker.common.R

import io.reactivex.functions.Consumer

import kotlinx.android.synthetic.main.layout_load_more.view.*

class LoadMore : LinearLayout {

    // Told when the user asks to retry after loadFail.
    interface LoadMoreCallback {
        fun onLoad()
    }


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
        layoutParams = LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, height)
        this.orientation = LinearLayout.HORIZONTAL
        this.gravity = Gravity.CENTER
        LayoutInflater.from(context).inflate(R.layout.layout_load_more, this)
        loading()
    }

    fun loading() {
        loadingView.performAnim()
        loadingView.visibility = View.VISIBLE
        loadingContent.setText(R.string.speaker_refreshing)
        // Clicks do nothing while loading
        throttleFirst(Consumer {
        })
    }

    // Java callers can call loadFail() with no callback.
    @JvmOverloads
    fun loadFail(callback: LoadMoreCallback? = null) {
        loadingView.cancelAnim()
        loadingView.visibility = View.GONE
        loadingContent.setText(R.string.speaker_try_refresh)
        // loading() runs before the callback, so the row already shows the refreshing state when
        // the new load starts; with a null callback the view only resets.
        throttleFirst(Consumer {
            loading()
            callback?.onLoad()
        })
    }
}
