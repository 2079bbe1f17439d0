/*
 * Implements the speaker device service on top of the Qualerix SDK, with the DeviceManager
 * singleton as the local cache of devices and of the current device. Commands for volume, rename,
 * unbind and reset go to the SDK by device id. Their success callbacks update the cache before
 * they notify the caller. Device state arrives in two ways. The first is EventBus events for
 * volume and online changes, which reach an instance once its init block has registered it. The
 * second is explicit status requests from deviceListFromServer and pingDevice, which both go
 * through deviceStatus.
 */
package com.tuya.mobile.speaker.qualerix.service.device

import android.util.Log
import com.qualerix.mobile.lib.entity.event.device.EventDeviceStatus
import com.qualerix.mobile.lib.entity.event.device.EventVolumeChange
import com.qualerix.mobile.lib.xbase.channel.IChannelPublishCallback
import com.qualerix.mobile.lib.xbase.device.ClientInfo
import com.qualerix.mobile.lib.xbase.device.callback.IUnbindDeviceCallback
import com.qualerix.mobile.lib.xbase.device.callback.IUpdateNickNameCallback
import com.qualerix.mobile.sdk.QualerixMobileSDK
import com.qualerix.mobile.sdk.bean.SDKDevice
import com.qualerix.mobile.sdk.callback.SDKGetDeviceListCallback
import com.qualerix.mobile.sdk.callback.SDKGetDeviceStatusCallback
import com.tuya.mobile.speaker.ISpeakerCallback
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.SpeakerType
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.device.DeviceManager
import com.tuya.mobile.speaker.device.IDeviceService
import com.tuya.mobile.speaker.device.IDeviceServiceInner
import com.tuya.mobile.speaker.device.entity.DeviceExtInfo
import com.tuya.mobile.speaker.device.entity.SpeakerDevice
import com.tuya.mobile.speaker.media.cache.MusicPlayerCache
import org.greenrobot.eventbus.EventBus
import org.greenrobot.eventbus.Subscribe
import org.greenrobot.eventbus.ThreadMode

class QualerixDeviceServiceImpl : IDeviceServiceInner, IDeviceService {

    /**
     * This is set once in init to the DeviceManager singleton. Rename, unbind and reset call
     * getInstance() again and so reach the same cache.
     */
    private var manager: DeviceManager

    init {
        // Registering makes this instance receive the @Subscribe handlers below. EventBus requires
        // such handlers on a registered class, and this class has two.
        EventBus.getDefault().register(this)
        manager = DeviceManager.getInstance()
    }

    override fun currentDevice(): SpeakerDevice = manager.currentDevice

    override fun getVolume() {
        // No value is returned here. In this class, volume figures arrive only through the
        // EventVolumeChange handler.
        QualerixMobileSDK.device.getVolume(currentDevice().deviceId)
    }

    override fun changeVolume(volume: Int) {
        QualerixMobileSDK.device.changeVolume(currentDevice().deviceId, volume)
    }

    override fun isOnline(): Boolean = currentDevice().online

    /**
     * Delivered on the main thread. It copies the event's current and total media volume into
     * MusicPlayerCache and posts the update.
     */
    @Subscribe(threadMode = ThreadMode.MAIN)
    fun onReceived(eventVolumeChange: EventVolumeChange) {
        val info = eventVolumeChange.toVolumeInfo()
        MusicPlayerCache.getInstance().withCurrentVolume(info.mediaCurrent)
            .withTotalVolume(info.mediaTotal)
            .post()
    }

    /**
     * Delivered on a background thread. The event only updates the cached online flag of the given
     * device id, and it is logged at error level each time.
     */
    @Subscribe(threadMode = ThreadMode.BACKGROUND)
    fun onReceived(eventDeviceStatus: EventDeviceStatus) {
        Log.e(
            "DeviceManager-Event",
            "eventDeviceStatus = ${eventDeviceStatus}, id= ${eventDeviceStatus.deviceId},isOnline = ${eventDeviceStatus.isOnline}"
        )
        manager.updateCacheDeviceOnline(eventDeviceStatus.deviceId, eventDeviceStatus.isOnline)
    }

    override fun deviceList(callback: ISpeakerDataCallback<MutableList<SpeakerDevice>>) {
        // The list comes from DeviceManager's merge logic and not straight from the server call
        // below.
        manager.mergeDeviceList(callback)
    }

    override fun deviceListFromServer(callback: ISpeakerDataCallback<ArrayList<SpeakerDevice>>) {
        TuyaSpeakerSDK.getService().account.checkUserSession()
        QualerixMobileSDK.device.getDeviceList(object : SDKGetDeviceListCallback {
            override fun onGetDeviceListSucceed(p0: MutableList<out SDKDevice>?) {
                // A null list is reported as an empty success, not as a failure.
                if (p0 == null) {
                    callback.onSuccess(ArrayList<SpeakerDevice>())
                } else {
                    val list = ArrayList<SpeakerDevice>()
                    for (sdkDevice in p0) {
                        val speakerDevice = SpeakerDevice()
                        speakerDevice.deviceId = sdkDevice.deviceId
                        speakerDevice.name = sdkDevice.deviceNick
                        speakerDevice.speakerType = SpeakerType.QUALERIX
                        // Devices from the server start with an empty dps map and the QUALERIX
                        // type.
                        speakerDevice.dps = HashMap<String, Any>()
                        list.add(speakerDevice)
                    }
                    callback.onSuccess(list)
                }
                // A status request follows for the same list with no callback. The caller already
                // holds the list, and only the cached online flags change later. For example,
                // three server devices give three SpeakerDevice entries and then one status
                // request covering all three.
                deviceStatus(p0, null)
            }

            override fun onGetDeviceListFailed(p0: String?, p1: String?) {
                callback.onFailed(p0, p1)
            }
        })
    }


    override fun getSpeakerDevice(devId: String): SpeakerDevice? {
        return manager.getDevice(devId)
    }

    override fun chooseNewDevice(devId: String): SpeakerDevice? = manager.chooseNewDevice(devId)

    override fun pingDevice(devId: String, callback: ISpeakerDataCallback<Boolean>?) {
        // The device must already be known to the Qualerix SDK. Otherwise the ping fails without any
        // status request.
        val speakerDevice = QualerixMobileSDK.device.getDevice(devId)
        if (speakerDevice == null) {
            // The error code is an empty string here, and no status request is made.
            callback?.onFailed("", "some thing wrong")
            return
        }
        // A single device is wrapped in a list so that it can share deviceStatus with the bulk
        // path.
        val list = ArrayList<SDKDevice>()
        list.add(speakerDevice)
        deviceStatus(list, callback)
    }

    /**
     * Takes a nullable callback: deviceListFromServer passes null and relies only on the cache
     * updates, while pingDevice passes its caller's callback.
     */
    private fun deviceStatus(sdkDeviceList: MutableList<out SDKDevice>?, callback: ISpeakerDataCallback<Boolean>?) {
        TuyaSpeakerSDK.getService().account.checkUserSession()
        QualerixMobileSDK.device.requestDeviceStatus(sdkDeviceList, object : SDKGetDeviceStatusCallback {
            override fun onGetDeviceStatusSucceed(p0: MutableList<out ClientInfo>) {
                // Updates the cache for every device; the reported result is the online state of the last entry
                var ping = false
                if (p0.isNotEmpty()) {
                    for (clientInfo in p0) {
                        // A null entry is skipped and leaves ping unchanged. For example, [A
                        // online, null] still gives true.
                        if (clientInfo == null) continue
                        ping = clientInfo.isOnline
                        manager.updateCacheDeviceOnline(clientInfo.deviceId, clientInfo.isOnline)
                    }
                }
                // An empty status list reports false.
                callback?.onSuccess(ping)
            }

            override fun onGetDeviceStatusFailed(p0: String, p1: String) {
                callback?.onFailed(p0, p1)
            }
        })
    }

    override fun deviceListCache(): MutableList<SpeakerDevice> {
        // Answers from DeviceManager's list without a server request.
        return manager.deviceList
    }

    override fun deviceExtInfo(devId: String, callback: ISpeakerDataCallback<DeviceExtInfo>) {
        // An unknown devId still gives success, with the DeviceExtInfo fields left at their
        // defaults.
        val device = QualerixMobileSDK.device.getDevice(devId)
        val extInfo = DeviceExtInfo()
        if (device != null) {
            extInfo.ip = device.ip
            extInfo.mac = device.mac
            // The device serial number is reported as the uuid.
            extInfo.uuid = device.sn
            extInfo.ota = device.ota
        }
        callback.onSuccess(extInfo)
    }

    override fun renameDevice(devId: String, name: String, callback: ISpeakerCallback?) {
        TuyaSpeakerSDK.getService().getAccount().checkUserSession()
        QualerixMobileSDK.device.updateNick(devId, name, object : IUpdateNickNameCallback {

            override fun onUpdateNickNameSucceed(nickName: String) {
                // The cache gets the name that was requested, not the nickName that the SDK
                // callback returns.
                DeviceManager.getInstance().updateCacheDeviceName(devId, name)
                callback?.onSuccess()
            }

            override fun onUpdateNickNameFailed(errorCode: String, errorMsg: String) {
                callback?.onFailed(errorCode, errorMsg)
            }
        })
    }

    override fun removeDevice(devId: String, callback: ISpeakerCallback?) {
        QualerixMobileSDK.device.unbindDevice(devId, object : IUnbindDeviceCallback {

            override fun onUnbindDeviceSucceed() {
                // The device leaves the local cache only after the SDK confirms the unbind.
                DeviceManager.getInstance().removeDevice(devId)
                callback?.onSuccess()
            }

            override fun onUnbindDeviceFailed(errorCode: String?, errorMsg: String?) {
                callback?.onFailed(errorCode, errorMsg)
            }
        })
    }

    override fun resetDevice(devId: String, callback: ISpeakerDataCallback<Boolean>) {
        QualerixMobileSDK.device.resetDevice(devId, object : IChannelPublishCallback {
            override fun onSucceed() {
                // A successful reset also removes the device from the local cache, just as unbind
                // does.
                DeviceManager.getInstance().removeDevice(devId)
                callback.onSuccess(true)
            }

            override fun onFailed() {
                // The SDK failure carries no detail, so fixed strings are reported.
                callback.onFailed("resetDevice", "onFailed")
            }
        })
    }

    override fun aliasDelete(devId: String, callback: ISpeakerDataCallback<Boolean>) {
        // None of the three alias calls reaches the SDK. Each one fails at once with the same
        // fixed code and message.
        callback.onFailed("error", "un support")
    }

    override fun aliasSet(
        devId: String,
        alias: String,
        callback: ISpeakerDataCallback<Boolean>
    ) {
        callback.onFailed("error", "un support")
    }

    override fun aliasGet(devId: String, callback: ISpeakerDataCallback<String>) {
        callback.onFailed("error", "un support")
    }
}
