/*
 * Holds a single float constant, VERSION_1_1, set to 1.1f.
 */
package com.tuya.smart.interior.hardware;

/**
 * Hardware 模块常量配置
 */
public class HardwareConfig {
    public static final float VERSION_1_1 = 1.1f;
}
