/*
 * Keeps the current speaker's device id for subclasses to pass to SDK requests, refreshing it
 * whenever an RxBus broadcast with action SWITCH_DEVICE arrives, and releases that subscription in
 * destroy.
 */
package com.tuya.speaker.scene.view

import android.content.Intent

import androidx.lifecycle.LifecycleOwner

import com.tuya.android.core.base.arch.BaseVM
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.event.RxBus

import io.reactivex.disposables.Disposable
import io.reactivex.functions.Consumer

abstract class BaseViewModel : BaseVM() {
    /**
     * Read once at construction; requests made later use whatever value the broadcast last wrote
     * here.
     */
    var deviceId = TuyaSpeakerSDK.getService().device.currentDevice().deviceId
    var disposable: Disposable? = null

    init {
        disposable = RxBus.broadcast().subscribe(object : Consumer<Intent> {
            override fun accept(intent: Intent) {
                if (intent.action == "SWITCH_DEVICE") {
                    deviceId =
                        TuyaSpeakerSDK.getService().device.currentDevice().deviceId
                }
            }
        })
    }

    override fun destroy(owner: LifecycleOwner) {
        disposable?.let {
            disposable?.dispose()
        }
    }
}
