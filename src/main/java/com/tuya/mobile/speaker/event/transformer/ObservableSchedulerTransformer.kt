/*
 * Applied through compose, this moves an Observable's subscription onto the io scheduler and its
 * emissions onto the Android main thread. RxBus.broadcast uses it for every stream it returns.
 */
package com.tuya.mobile.speaker.event.transformer

import io.reactivex.Observable
import io.reactivex.ObservableSource
import io.reactivex.ObservableTransformer
import io.reactivex.android.schedulers.AndroidSchedulers
import io.reactivex.schedulers.Schedulers

/**
 * RX 数据发送处理线程 （io线程切换到主线程）
 */
class ObservableSchedulerTransformer<T> : ObservableTransformer<T, T> {
    override fun apply(upstream: Observable<T>): ObservableSource<T> {
        // Disposal also runs on io, so cancelling from the UI does not do the upstream teardown
        // there.
        return upstream.subscribeOn(Schedulers.io())
                .unsubscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
    }

    companion object {
        @JvmStatic
        fun <T> create(): ObservableSchedulerTransformer<T> {
            return ObservableSchedulerTransformer()
        }
    }
}
