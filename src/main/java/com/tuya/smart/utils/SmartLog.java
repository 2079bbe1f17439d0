/*
 * Forwards log calls to LogUtil behind one process-wide on/off switch. Messages with a null tag or
 * null text are dropped.
 */
package com.tuya.smart.utils;

import com.tuya.smart.api.logger.LogUtil;

public final class SmartLog {
    /**
     * Starts on; setLogSwitcher changes it for every caller in the process.
     */
    private static boolean isLogOn = true;

    public static boolean getLogStatus() {
        return isLogOn;
    }

    public static void setLogSwitcher(boolean switcher) {
        isLogOn = switcher;
    }

    public static void d(String tag, String msg) {
        // Each level method returns silently when the tag or message is null or logging is off;
        // otherwise it passes the call to LogUtil at the matching level.
        if (tag == null || msg == null || !isLogOn) {
            return;
        }
        LogUtil.d(tag, msg);
    }

    public static void e(String tag, String msg) {
        if (tag == null || msg == null || !isLogOn) {
            return;
        }
        LogUtil.e(tag, msg);
    }

    public static void i(String tag, String msg) {
        if (tag == null || msg == null || !isLogOn) {
            return;
        }
        LogUtil.i(tag, msg);
    }

    public static void v(String tag, String msg) {
        if (tag == null || msg == null || !isLogOn) {
            return;
        }
        LogUtil.v(tag, msg);
    }

    public static void w(String tag, String msg) {
        if (tag == null || msg == null || !isLogOn) {
            return;
        }
        LogUtil.w(tag, msg);
    }
}
