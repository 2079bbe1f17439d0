/*
 * Thread switching for a Flowable: subscription and cancellation happen on the io scheduler, and
 * items are delivered on the Android main thread.
 */
package com.tuya.android.core.rx.transformer

import io.reactivex.Flowable
import io.reactivex.FlowableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.JvmStatic
import org.reactivestreams.Publisher

/**
 * Description:
 *
 * 用于 Flowable 的线程切换：在 io 线程订阅，在主线程观察
 */
class FlowableSchedulerTransformer<T> : FlowableTransformer<T, T> {
    override fun apply(upstream: Flowable<T>): Publisher<T> {
        // subscribeOn moves the upstream work to io, and observeOn then hands each item to the
        // main thread.
        return upstream.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    companion object {
        @JvmStatic
        fun <T> create(): FlowableSchedulerTransformer<T> {
            return FlowableSchedulerTransformer<T>()
        }
    }
}
