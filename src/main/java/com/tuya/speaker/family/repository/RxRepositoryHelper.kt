/*
 * Holds subscriptions in one CompositeDisposable; unSubscribe disposes all of them with clear,
 * which leaves the container usable for later adds.
 */
package com.tuya.speaker.family.repository

import io.reactivex.disposables.CompositeDisposable
import io.reactivex.disposables.Disposable

class RxRepositoryHelper {

    private val compositeDisposable = CompositeDisposable()

    fun addSubscribe(disposable: Disposable) {
        compositeDisposable.add(disposable)
    }

    fun unSubscribe() {
        compositeDisposable.clear()
    }
}
