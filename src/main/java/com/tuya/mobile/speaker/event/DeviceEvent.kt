package com.tuya.mobile.speaker.event

/**
 * 设备事件
 */
object DeviceEvent {

    /**
     * 切换设备
     */
    const val SWITCH_DEVICE = "SWITCH_DEVICE"

    /**
     * 设备列表发送变化
     */
    const val DEVICE_LIST_CHANGED = "DEVICE_LIST_CHANGED"

}
