package com.tuya.smart.encrypteddb.set;

/**
 * The global key_value entries (uid "global"), read and written on the caller's thread.
 */
public class KeyAssignmentsSetSync {

    private static final String GLOBAL = "global";

    public static long putGlobal(String key, Object value) {
        return KeyAssignmentsSet.put(GLOBAL, key, value);
    }

    public static boolean getBooleanGlobal(String key, boolean defaultValue) {
        return KeyAssignmentsSet.getBoolean(GLOBAL, key, defaultValue);
    }

    public static String getStringGlobal(String key, String defaultValue) {
        return KeyAssignmentsSet.getString(GLOBAL, key, defaultValue);
    }
}
