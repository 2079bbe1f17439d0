/*
 * A single app-wide event bus. post pushes any object, including Intents, into one relay.
 * toObservable and broadcast hand back streams filtered by class, and broadcast also delivers on
 * the Android main thread. Events posted while nobody is subscribed are dropped, and new
 * subscribers never see earlier events.
 */
package com.tuya.mobile.speaker.event

import android.content.Intent
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.tuya.mobile.speaker.event.transformer.ObservableSchedulerTransformer
import io.reactivex.Observable
import io.reactivex.disposables.Disposable

/**
 * Simple Rx Bus
 * 基于PublishRelay实现
 */
object RxBus {
    /**
     * toSerialized lets post be called from several threads at once while observers still get
     * events one at a time.
     */
    private val mBus: Relay<Any> = PublishRelay.create<Any>().toSerialized()

    //是否有消费者在等待。
    @JvmStatic
    fun hasObservers() = mBus.hasObservers()

    /**
     * 发送消息到总线
     */
    @JvmStatic
    fun post(intent: Intent) {
        // With no subscriber the event is discarded here, before the relay is touched.
        if (!hasObservers()) return
        mBus.accept(intent)
    }

    /**
     * 发送消息到总线
     */
    @JvmStatic
    fun post(`object`: Any) {
        if (!hasObservers()) return
        mBus.accept(`object`)
    }

    /**
     * 返回指定类型的Observable实例
     */
    @JvmStatic
    fun <T> toObservable(tClass: Class<T>): Observable<T> {
        // ofType passes only instances of tClass, so a subscriber asking for Intent never sees
        // other posted objects.
        return mBus.ofType(tClass)
    }

    @JvmStatic
    fun toObservable(): Observable<Any> {
        return mBus
    }

    @JvmStatic
    fun broadcast(): Observable<Intent> {
        return toObservable(Intent::class.java)
                .compose(ObservableSchedulerTransformer.create())
    }

    @JvmStatic
    fun <T> broadcast(tClass: Class<T>): Observable<T> {
        return toObservable(tClass)
                .compose(ObservableSchedulerTransformer.create())
    }

    /**
     * 取消监听
     */
    @JvmStatic
    fun dispose(disposable: Disposable?) {
        // A null or already disposed handle is ignored, so calling this twice does nothing extra.
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }
}
