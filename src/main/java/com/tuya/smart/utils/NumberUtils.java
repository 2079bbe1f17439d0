/*
 * Parses decimal ints and longs, returning the caller's default for null, non-numeric or
 * out-of-range text.
 */
package com.tuya.smart.utils;

/**
 * Number parsing that falls back to a default instead of throwing.
 */
public class NumberUtils {

    public static int toInt(String str, int defaultValue) {
        if (str == null) {
            return defaultValue;
        }
        try {
            // Trimmed first, so " 42 " gives 42; "2147483648" overflows int and gives the default.
            return Integer.parseInt(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }

    public static long toLong(String str, long defaultValue) {
        if (str == null) {
            return defaultValue;
        }
        try {
            return Long.parseLong(str.trim());
        } catch (NumberFormatException e) {
            return defaultValue;
        }
    }
}
