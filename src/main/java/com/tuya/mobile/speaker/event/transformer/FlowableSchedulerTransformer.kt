/*
 * Wraps a Flowable so that subscribing happens on the RxJava io scheduler and items are delivered
 * on the Android main thread. Apply it with compose.
 */
package com.tuya.mobile.speaker.event.transformer

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import org.reactivestreams.Publisher

/**
 * RX 数据发送处理线程 （io线程切换到主线程）
 */
class FlowableSchedulerTransformer<T> : FlowableTransformer<T, T> {
    override fun apply(upstream: Flowable<T>): Publisher<T> {
        // unsubscribeOn(io) moves disposal work off the main thread.
        return upstream.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    companion object {
        @JvmStatic
        fun <T> create(): FlowableSchedulerTransformer<T> {
            return FlowableSchedulerTransformer()
        }
    }
}
