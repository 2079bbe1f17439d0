/*
 * Stops SwipeRefreshLayout from intercepting mostly horizontal drags, so child views receive them.
 * Each gesture's down point is recorded. Once a move travels farther sideways than the touch slop
 * and farther sideways than vertically, a flag lets all later moves pass until up or cancel.
 */
package com.tuya.android.core.component.swipe

import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.ViewConfiguration

import androidx.swiperefreshlayout.widget.SwipeRefreshLayout

import kotlin.math.abs

class VpSwipeRefreshLayout(context: Context, attrs: AttributeSet) : SwipeRefreshLayout(context, attrs) {

    private val touchSlop: Int
    private var downY = 0f
    private var downX = 0f
    private var isHorizontalDragging = false

    init {
        val configuration = ViewConfiguration.get(context)
        touchSlop = configuration.scaledTouchSlop
    }

    override fun onInterceptTouchEvent(event: MotionEvent): Boolean {
        when (event.action) {
            MotionEvent.ACTION_DOWN -> {
                downY = event.y
                downX = event.x
                isHorizontalDragging = false
            }
            MotionEvent.ACTION_CANCEL, MotionEvent.ACTION_UP -> isHorizontalDragging = false
            MotionEvent.ACTION_MOVE -> {
                // 已判断出水平滑动，请求不拦截事件
                if (isHorizontalDragging) {
                    return false
                }
                val moveY = event.y
                val deltaX: Float = abs(event.x - downX)
                val deltaY: Float = abs(moveY - downY)
                // Example: if the slop were 16, a move of 30 px across and 10 px down marks the
                // gesture horizontal, while 10 across and 30 down goes to the superclass.
                if (deltaX > touchSlop && deltaX > deltaY) {
                    isHorizontalDragging = true
                    return false
                }
            }
            else -> {}
        }
        return super.onInterceptTouchEvent(event)
    }
}
