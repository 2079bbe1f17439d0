/*
 * Adapts the Qualerix SDK's Bluetooth binder and device calls to the speaker config interface used
 * to put a speaker on Wi-Fi. The expected order of calls is as follows: startLeScan reports nearby
 * devices, and connectDevice opens a Bluetooth link to the chosen one. configDevice then sends the
 * SSID and password, and checkBindResult confirms the bind through the cloud device list.
 * disconnectDevice releases the link at the end. The class keeps no state of its own, and
 * configDevice names no device, so it relies on whatever link the binder holds from a successful
 * connectDevice.
 */
package com.tuya.mobile.speaker.qualerix.service.config

import com.qualerix.mobile.binder.lib.bluetooth.callBack.IBTConnectCallBack
import com.qualerix.mobile.binder.lib.bluetooth.callBack.IBTScanCallBack
import com.qualerix.mobile.binder.lib.bluetooth.callBack.IBinderCallBack
import com.qualerix.mobile.binder.lib.bluetooth.exception.BleException
import com.qualerix.mobile.lib.entity.bean.bluetooth.BTDeviceBean
import com.qualerix.mobile.lib.entity.bean.bluetooth.DeviceBinderData
import com.qualerix.mobile.sdk.QualerixMobileSDK
import com.qualerix.mobile.sdk.bean.SDKDevice
import com.qualerix.mobile.sdk.callback.SDKGetDeviceListCallback
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.SpeakerType
import com.tuya.mobile.speaker.TuyaSpeakerSDK
import com.tuya.mobile.speaker.config.IConfigService
import com.tuya.mobile.speaker.config.entity.ScanDeviceBean
import com.tuya.mobile.speaker.config.response.LeScanResponse
import com.tuya.mobile.speaker.config.response.OperateListener
import com.tuya.mobile.speaker.device.entity.SpeakerDevice
import com.tuya.mobile.speaker.helper.CacheHelper

class QualerixConfigServiceImpl : IConfigService {

    override fun startLeScan(callback: LeScanResponse) {
        // The scan is filtered by the Qualerix BLE name, and each hit is reported as its address plus
        // name.
        QualerixMobileSDK.binder.startBTScan(SpeakerType.QUALERIX.bleName, object : IBTScanCallBack {
            // A null bean from the SDK is dropped, so the caller sees only non-null hits.
            override fun onNewDevicesFound(p0: BTDeviceBean?) {
                if (p0 != null) {
                    callback.onNewDeviceFound(ScanDeviceBean(p0.address, p0.name))
                }
            }
        })
    }

    override fun stopLeScan() {
        // This also clears the binder's list of found devices, so the next scan starts from an
        // empty list.
        QualerixMobileSDK.binder.stopBTScanAndClearList()
    }

    override fun connectDevice(bean: ScanDeviceBean, listener: OperateListener) {
        TuyaSpeakerSDK.getService().getAccount().checkUserSession()
        // The connection is requested by the scanned device's name, not by its address.
        QualerixMobileSDK.binder.connectBT(bean.name, object : IBTConnectCallBack {
            override fun onConnectFailed(p0: BTDeviceBean?, p1: BleException?) {
                // If p1 is null, string concatenation yields the text "code = null,msg = null"
                // rather than failing.
                listener.onFail("code = " + p1?.errorCode + ",msg = " + p1?.errorMessage)
            }

            override fun onConnectSucceed(p0: BTDeviceBean?) {
                listener.onSuccess()
            }
        })
    }

    override fun configDevice(homeId: String, ssid: String, pwd: String, listener: OperateListener) {
        // Only the Wi-Fi SSID and password are packed into the binder data.
        val data = DeviceBinderData.newBuilder().wifiPwd(pwd)
            .wifiSsid(ssid).build()
        QualerixMobileSDK.binder.sendBTBinderData(data, object : IBinderCallBack {
            override fun onSendSucceed(p0: BTDeviceBean?) {
                listener.onSuccess()
            }

            override fun onSendFailed(p0: BTDeviceBean?, p1: BleException?) {
                // Only the message is passed on, and it can be null when no exception is supplied.
                listener.onFail(p1?.errorMessage)
            }
        })
    }

    override fun checkBindResult(listener: OperateListener) {
        QualerixMobileSDK.device.getDeviceList(object : SDKGetDeviceListCallback {
            override fun onGetDeviceListSucceed(p0: MutableList<out SDKDevice>?) {
                // isNullOrEmpty treats a null list and an empty list alike, and both end in "no
                // device".
                if (!p0.isNullOrEmpty()) {
                    // The last device in the returned list becomes the cached selected device id.
                    CacheHelper.mmSetString("cache_selected_device_id", p0.last().deviceId)
                    // Success is reported only after the speaker device list has also loaded.
                    checkAndInitSdk(listener)
                } else {
                    listener.onFail("no device")
                }
            }

            override fun onGetDeviceListFailed(p0: String?, p1: String?) {
                // The two parts are joined with no separator, and a null part shows as the text
                // "null".
                listener.onFail(p0 + p1)
            }
        })
    }

    /**
     * Completes a bind check by loading the speaker SDK's device list. The loaded list itself is
     * ignored, and only success or failure is forwarded to the listener.
     */
    fun checkAndInitSdk(listener: OperateListener) {
        TuyaSpeakerSDK.getService().getDevice().deviceList(object : ISpeakerDataCallback<MutableList<SpeakerDevice>?> {
            override fun onSuccess(data: MutableList<SpeakerDevice>?) {
                listener.onSuccess()
            }

            override fun onFailed(errorCode: String?, errorMsg: String?) {
                listener.onFail("some thing wrong $errorCode $errorMsg")
            }
        })
    }

    override fun disconnectDevice() {
        QualerixMobileSDK.binder.releaseBT()
    }

    override fun queryDeviceName(pid: String, callback: ISpeakerDataCallback<String>) {
        // The pid is returned unchanged as the device name, with no lookup.
        callback.onSuccess(pid)
    }
}
