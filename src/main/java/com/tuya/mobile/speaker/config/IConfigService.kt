/*
 * Declares the calls for setting up a speaker: BLE scan start and stop, connecting to a scanned
 * device, sending a home id with SSID and password, and checking the bind result. Results come
 * back through listeners or callbacks.
 */
package com.tuya.mobile.speaker.config

import androidx.annotation.Keep
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.config.entity.ScanDeviceBean
import com.tuya.mobile.speaker.config.response.LeScanResponse
import com.tuya.mobile.speaker.config.response.OperateListener

@Keep
interface IConfigService {

    fun startLeScan(callback: LeScanResponse)

    fun stopLeScan()

    fun connectDevice(bean: ScanDeviceBean, listener: OperateListener)

    fun disconnectDevice()

    fun configDevice(homeId: String, ssid: String, pwd: String, listener: OperateListener)

    fun checkBindResult(listener: OperateListener)

    fun queryDeviceName(pid: String, callback: ISpeakerDataCallback<String>)
}
