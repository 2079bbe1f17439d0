/*
 * Declares one call that fetches the speaker device list from the server and returns it as an
 * ArrayList through a callback.
 */
package com.tuya.mobile.speaker.device

import androidx.annotation.Keep
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.device.entity.SpeakerDevice

@Keep
interface IDeviceServiceInner {

    /**
     * 从服务器获取设备列表
     */
    fun deviceListFromServer(callback: ISpeakerDataCallback<ArrayList<SpeakerDevice>>)

}
