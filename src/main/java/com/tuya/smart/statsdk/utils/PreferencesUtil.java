package com.tuya.smart.statsdk.utils;

/**
 * Storage keys, all prefixed with syteNo_stat. Changing the prefix leaves values already stored
 * unreachable.
 */
public class PreferencesUtil {

    private static String STAT_NAME = "syteNo_stat";
    public static String STAT_SWITCH = STAT_NAME + "_switch";
    public static String STAT_ISDEBUG = STAT_NAME + "_isdebug";
    public static final String STAT_INSTALL = STAT_NAME + "_install";
    public static final String STAT_VERSION_NAME = STAT_NAME + "_version_name";
    public static final String STAT_START_TIME = STAT_NAME + "_start_time";
}
