/*
 * Thread switching for an Observable: subscription and disposal happen on the io scheduler, and
 * items are delivered on the Android main thread.
 */
package com.tuya.android.core.rx.transformer

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers
import kotlin.jvm.JvmStatic

/**
 * Description:
 *
 * 用于 Observable 的线程切换：在 io 线程订阅，在主线程观察
 */
class ObservableSchedulerTransformer<T> : ObservableTransformer<T, T> {
    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        // The order matters: observeOn comes last, so downstream operators run on the main thread.
        return upstream.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    companion object {
        @JvmStatic
        fun <T> create(): ObservableSchedulerTransformer<T> {
            return ObservableSchedulerTransformer<T>()
        }
    }
}
