/*
 * Three publish-mode constants; their declaration order fixes each one's ordinal value.
 */
package com.tuya.smart.sdk.enums;

/**
 * 发布模式
 */
public enum TYDevicePublishModeEnum {

    TYDevicePublishModeLocal,       //本地局域网
    TYDevicePublishModeInternet,
    TYDevicePublishModeAuto         //自动
}
