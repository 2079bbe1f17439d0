/*
 * Contract for collecting Rx subscriptions and disposing them together.
 */
package com.tuya.speaker.family.repository

import io.reactivex.disposables.Disposable

interface RxRepository {
    fun addSubscribe(disposable: Disposable)
    fun unSubscribe()
}
