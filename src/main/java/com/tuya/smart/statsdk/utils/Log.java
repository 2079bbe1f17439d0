package com.tuya.smart.statsdk.utils;

/**
 * The host's logger, one method a level.
 */
public interface Log {

    void v(String tag, String msg);

    void i(String tag, String msg);

    void d(String tag, String msg);

    void e(String tag, String msg);
}
