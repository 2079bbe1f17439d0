/*
 * Declares the speaker device contract used by the app. The device list comes either
 * asynchronously through a callback or synchronously from a cache. The current device, switching
 * to another device and lookup by id return their results directly. Reset, ping, remove, rename,
 * extended info and the alias get, set and delete calls report through callbacks, some of which
 * may be null.
 */
package com.tuya.mobile.speaker.device

import androidx.annotation.Keep
import com.tuya.mobile.speaker.ISpeakerCallback
import com.tuya.mobile.speaker.ISpeakerDataCallback
import com.tuya.mobile.speaker.device.entity.DeviceExtInfo
import com.tuya.mobile.speaker.device.entity.SpeakerDevice

@Keep
interface IDeviceService {
    /**
     * 获取设备列表
     */
    fun deviceList(callback: ISpeakerDataCallback<List<SpeakerDevice>>)

    /**
     * 获取缓存中的设备列表
     */
    fun deviceListCache(): List<SpeakerDevice>

    /**
     * 当前设备
     */
    fun currentDevice(): SpeakerDevice

    /**
     * 设备切换
     * @param devId 新设备
     */
    fun chooseNewDevice(devId: String): SpeakerDevice?

    /**
     * 获取设备对象
     */
    fun getSpeakerDevice(devId: String): SpeakerDevice?

    /**
     * 获取sdk层设备对象运行状态
     */
    fun isOnline(): Boolean

    /**
     * 修改声音的大小
     */
    fun changeVolume(volume: Int)

    /**
     *  获取音箱的声音值
     */
    fun getVolume()

    /**
     * 设备重置
     */
    fun resetDevice(devId: String, callback: ISpeakerDataCallback<Boolean>)

    /**
     * ping 设备是否离线
     */
    fun pingDevice(devId: String, callback: ISpeakerDataCallback<Boolean?>?)

    /**
     * 删除设备
     */
    fun removeDevice(devId: String, callback: ISpeakerCallback?)

    /**
     * 修改设备名称
     */
    fun renameDevice(devId: String, name: String, callback: ISpeakerCallback?)

    /**
     * 查询设备的扩展信息
     */
    fun deviceExtInfo(devId: String, callback: ISpeakerDataCallback<DeviceExtInfo>)

    /**
     * 根据别名id查询别名
     * aliasesId - device id
     */
    fun aliasGet(devId: String, callback: ISpeakerDataCallback<String>)

    /**
     * 根据别名id删除别名
     */
    fun aliasDelete(devId: String, callback: ISpeakerDataCallback<Boolean?>)

    /**
     * 设置音箱别名
     */
    fun aliasSet(devId: String, alias: String, callback: ISpeakerDataCallback<Boolean?>)

}
