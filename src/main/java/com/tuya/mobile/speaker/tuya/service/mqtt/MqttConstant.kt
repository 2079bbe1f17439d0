/*
 * Constant protocol numbers and protocol-501 type strings that identify the kind of MQTT message
 * exchanged with the speaker.
 */
package com.tuya.mobile.speaker.tuya.service.mqtt

object MqttConstant {

    /**
     * This is the only protocol number whose message types are defined here, as the TYPE_501
     * strings.
     */
    const val PROTOCOL_501_SPEAKER = 501
    /**
     * 删除设备
     */
    const val PROTOCOL_0_DEVICE_MANAGER = 0

    /**
     * 设备更新
     */
    const val PROTOCOL_1_DEVICE_INFO_UPDATE = 1

    /**
     * 设备数据点上报
     */
    const val PROTOCOL_4_DPS_VALUE = 4

    /**
     * App 发送数据点指令
     */
    const val PROTOCOL_5_DPS_SET = 5

    /* 下列是协议 501 的类型 */
    /**
     * 音频不同步播放，需要同步播放进度。
     */
    const val TYPE_501_PROGRESS = "syncAudioProgress"
    /**
     * 当音频同步情况下，暂停和切换专辑时，需要同步状态。
     */
    const val TYPE_501_PLAY_MODE = "syncPlayMode"
    /**
     * 需要同步对话框。
     */
    const val TYPE_501_DIALOG = "syncDialogText"

    /**
     * 需要同步音频进度。
     */
    const val TYPE_501_PROGRESS_REQUEST = "syncAudioRequest"

    /**
     * 需要播放下一首。
     */
    const val TYPE_501_NEXT = "next"

    /**
     * 需要播放上一首。
     */
    const val TYPE_501_PREV = "prev"
}
