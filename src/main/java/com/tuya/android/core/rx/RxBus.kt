/*
 * An in-process event bus: one serialized publish relay, shared by every caller, carries any
 * posted object to the subscribers present at that moment. Callers get filtered views with
 * toObservable, or with broadcast, which also delivers on the main thread. Events posted while
 * nobody listens are dropped, and a late subscriber receives no earlier events.
 */
package com.tuya.android.core.rx

import android.content.Intent
import com.jakewharton.rxrelay2.PublishRelay
import com.jakewharton.rxrelay2.Relay
import com.tuya.android.core.rx.transformer.ObservableSchedulerTransformer
import io.reactivex.Observable
import io.reactivex.disposables.Disposable
import kotlin.jvm.JvmStatic

/**
 * Description:
 * 实现进程内广播功能的工具类
 */
object RxBus {
    /**
     * Serialized so that post may be called from several threads at once without breaking the
     * relay's ordering rules.
     */
    private val eventRelay: Relay<Any> = PublishRelay.create<Any>().toSerialized()


    @JvmStatic
    fun hasObservers(): Boolean {
        return eventRelay.hasObservers()
    }


    @JvmStatic
    fun post(`object`: Any) {
        if (hasObservers()) {
            eventRelay.accept(`object`)
        }
    }

    /**
     * 将对象转换为订阅类型
     *
     * @param tClass 对象类型
     * @param <T>    泛型
     * @return Observable
     */
    @JvmStatic
    fun <T> toObservable(tClass: Class<T>): Observable<T> {
        // ofType filters and casts, so subclasses of tClass also pass.
        return eventRelay.ofType(tClass)
    }

    @JvmStatic
    fun toObservable(): Observable<Any> {
        return eventRelay
    }

    @JvmStatic
    fun broadcast(): Observable<Intent> {
        // Subscribes on the io scheduler and delivers each Intent on the Android main thread.
        return toObservable(Intent::class.java)
                .compose<Intent>(ObservableSchedulerTransformer.create())
    }

    @JvmStatic
    fun <T> broadcast(tClass: Class<T>): Observable<T> {
        return toObservable(tClass)
                .compose<T>(ObservableSchedulerTransformer.create())
    }

    /**
     * 取消订阅，防止内存泄露
     *
     * @param disposable 订阅结果
     */
    @JvmStatic
    fun dispose(disposable: Disposable?) {
        // A null or already disposed subscription is skipped.
        if (disposable != null && !disposable.isDisposed) {
            disposable.dispose()
        }
    }

    @JvmStatic
    fun post(intent: Intent) {
        if (hasObservers()) {
            eventRelay.accept(intent)
        }
    }
}
