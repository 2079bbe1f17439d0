/*
 * Holds a single constant config path string, PATH, for internal configuration.
 */
package com.tuya.smart.android.tangram.inner;

/**
 * 后端配置的一些内部基本信息
 */
public final class InnerConfig {

    public static final String PATH = "tangram:config";
}
