/*
 * Topic names attached to uploaded log groups; each value is the string used as the group's topic,
 * and DEFAULT leaves it empty.
 */
package com.qualerix.mobile.lib.xbase.log

/**
 * value is a var, so changing it alters the topic of every later upload using that constant.
 */
enum class LogTopic(var value: String) {
    /**
     * 默认值
     */
    DEFAULT(""),
    /**
     * 频道消息
     */
    CHANNEL_MESSAGE("channelMessage"),
    /**
     * 设备列表
     */
    DEVICE_LIST("deviceList"),

    /**
     * 设备状态
     */
    DEVICE_STATUS("deviceStatus"),

    /**
     * 未知设备类型id
     */
    DEVICE_TYPE_ID_UNKNOWN("deviceTypeIdUnknown"),

    /**
     * mqtt设备状态
     */
    MQTT_DEVICE_STATUS("mqttDeviceStatus"),

    /**
     * mqtt连接失败
     */
    MQTT_CONNECT_FAILED("mqttConnectFailed"),

    /**
     * 不支持 mqtt 的设备状态
     */
    NONSUPPORT_MQTT_STATUS("NonsupportMQTTStatus");


}
