/*
 * Declares the steps for networking a scanned speaker: connect to it, configure it with a home id,
 * SSID and password, check whether binding succeeded, and disconnect, with results reported
 * through an OperateListener.
 */
package com.tuya.mobile.speaker.tuya.service.config.connect

import androidx.annotation.Keep

import com.tuya.mobile.speaker.config.entity.ScanDeviceBean
import com.tuya.mobile.speaker.config.response.OperateListener

@Keep
interface ISpeakerConfig {
    fun connectDevice(bean: ScanDeviceBean, listener: OperateListener)

    /**
     * 配网
     */
    fun configDevice(homeId: String, ssid: String, pwd: String, listener: OperateListener)

    /**
     * 检测设备绑定状态是否成功
     */
    fun checkBindResult(listener: OperateListener)

    fun disconnectDevice()
}
