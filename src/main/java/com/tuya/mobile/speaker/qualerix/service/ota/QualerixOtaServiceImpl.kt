/*
 * Connects the speaker OTA interface to the device SDK. getOtaInfo publishes a version query, and
 * the reply arrives later as an EventDeviceSysUpdate on EventBus, which deviceSysUpdateEvent turns
 * into a one-entry list for the stored callback. A main-looper Handler holds a 20-second timeout
 * between those two steps, and both a new query and an arriving event clear every message pending
 * on it. startOta reports the publish result to its own callback and to the registered listener.
 * Passing a null listener unregisters from EventBus, so update events are missed until getOtaInfo
 * runs again.
 */
package com.tuya.mobile.speaker.qualerix.service.ota

import android.os.Handler
import android.os.Looper

import com.qualerix.mobile.lib.entity.event.device.EventDeviceSysUpdate
import com.qualerix.mobile.lib.xbase.channel.IChannelPublishCallback
import com.qualerix.mobile.sdk.QualerixMobileSDK
import com.tuya.mobile.speaker.ISpeakerCallback
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.ota.IOtaService
import com.tuya.mobile.speaker.ota.OtaUpgradeListener
import com.tuya.mobile.speaker.ota.entity.UpgradeEntity

import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QualerixOtaServiceImpl : IOtaService {
    /**
     * Only the latest getOtaInfo callback is kept, and both the event handler and the timeout
     * report to it, so an earlier caller that was replaced gets no reply.
     */
    var otaInfoCallback: ISpeakerDataCallback<List<UpgradeEntity>>? = null
    var listener: OtaUpgradeListener? = null
    val handler: Handler

    init {
        EventBus.getDefault().register(this)
        handler = Handler(Looper.getMainLooper())
    }

    override fun getOtaInfo(devId: String, callback: ISpeakerDataCallback<List<UpgradeEntity>>) {
        otaInfoCallback = callback
        // Cancels a previous query's timeout so it cannot fire against the new callback.
        handler.removeCallbacksAndMessages(null)
        // Re-registers after a null listener unregistered the instance; the check avoids
        // registering the same subscriber twice, which EventBus rejects.
        if (!EventBus.getDefault().isRegistered(this)) EventBus.getDefault().register(this)
        QualerixMobileSDK.device.getVersionInfo(devId, object : IChannelPublishCallback {
            override fun onSucceed() {
                // The version info arrives via EventDeviceSysUpdate; fail if it does not come in time
                handler.postDelayed(object : Runnable {
                    override fun run() {
                        otaInfoCallback?.onFailed("", "time out")
                    }
                }, 20000)
            }

            override fun onFailed() {
                otaInfoCallback?.onFailed("", "query failed")
            }
        })
    }

    override fun startOta(devId: String, callback: ISpeakerCallback) {
        QualerixMobileSDK.device
            .startSystemUpdate(devId, object : IChannelPublishCallback {
                override fun onSucceed() {
                    callback.onSuccess()
                    listener?.onUpgradeSuccess(0)
                }

                override fun onFailed() {
                    callback.onFailed("", "")
                    listener?.onUpgradeError(0, "", "")
                }
            })
    }

    override fun setOtaUpdateListener(devId: String, listener: OtaUpgradeListener?) {
        if (listener != null) {
            this.listener = listener
        } else {
            this.listener = listener
            // A null listener also unregisters from EventBus until the next getOtaInfo registers
            // again.
            EventBus.getDefault().unregister(this)
        }
    }

    @Subscribe(threadMode = ThreadMode.MAIN)
    fun deviceSysUpdateEvent(sysUpdate: EventDeviceSysUpdate) {
        // Cancels the pending timeout, so a reply that arrives within 20 seconds is not followed
        // by a time out failure.
        handler.removeCallbacksAndMessages(null)
        val data = mutableListOf<UpgradeEntity>()
        data.add(UpgradeEntity().apply {
            type = 0
            desc = sysUpdate.versionInfo.changelog
            currentVersion = sysUpdate.versionInfo.currentVersion
            version = sysUpdate.versionInfo.version
            timeout = 0
            typeDesc = "WiFi "
            upgradeStatus = sysUpdate.versionInfo.checkCode
            // A forced update maps to upgradeType 2, and any other update maps to 3.
            upgradeType = if (sysUpdate.versionInfo.is_force_update()) 2 else 3
        })
        otaInfoCallback?.onSuccess(data)
    }
}
