/*
 * Holds the environment passed at construction, one of three EnvConfig values, and returns it
 * unchanged.
 */
package com.tuya.speaker.debug;

/**
 * <p>Api配置</p>
 */

public class ApiConfig {

    private EnvConfig mEnv;

    public ApiConfig(EnvConfig env) {
        mEnv = env;
    }

    public EnvConfig getEnv() {
        return mEnv;
    }

    public enum EnvConfig {
        ONLINE, PREVIEW, DAILY
    }
}
