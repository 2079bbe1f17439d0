package com.tuya.android.core.ext

import android.os.SystemClock
import android.view.View

import io.reactivex.functions.Consumer

/**
 * Clicks on [view] reach [consumer] at most once a second: the first click of a burst passes, the
 * ones after it within the window are dropped. The consumer gets the clicked view.
 */
fun throttleFirst(view: View, consumer: Consumer<Any>) {
    view.throttleFirst<Any>(consumer)
}

@JvmName("throttleFirstAny")
fun View.throttleFirst(consumer: Consumer<Any>) = throttleFirst<Any>(consumer)

@JvmName("throttleFirstOf")
fun <T> View.throttleFirst(consumer: Consumer<T>) {
    var last = 0L
    setOnClickListener {
        val now = SystemClock.elapsedRealtime()
        if (last == 0L || now - last >= THROTTLE_WINDOW_MS) {
            last = now
            @Suppress("UNCHECKED_CAST")
            consumer.accept(it as T)
        }
    }
}

private const val THROTTLE_WINDOW_MS = 1000L
