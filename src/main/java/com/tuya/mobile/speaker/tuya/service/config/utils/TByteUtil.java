/*
 * Converts ints to and from big-endian byte arrays and parses hex text, for the BLE frame fields.
 */
package com.tuya.mobile.speaker.tuya.service.config.utils;

import java.nio.charset.StandardCharsets;

/**
 * Byte helpers of the BLE frames; numbers are big-endian.
 */
public class TByteUtil {

    public static byte[] intToByteArray(int value) {
        // 0x01020304 gives {0x01, 0x02, 0x03, 0x04}.
        return new byte[]{(byte) (value >> 24), (byte) (value >> 16), (byte) (value >> 8), (byte) value};
    }

    public static byte[] int2TwoBytes(int value) {
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    /**
     * The first two bytes (or the only one) as an unsigned number.
     */
    public static int byte2ToInt(byte[] bytes) {
        return toInt(bytes, 2);
    }

    public static int byte4ToInt(byte[] bytes) {
        return toInt(bytes, 4);
    }

    private static int toInt(byte[] bytes, int size) {
        int value = 0;
        // Reads at most size leading bytes, so {0x01, 0x2C} gives 300, a single byte gives its own
        // value and an empty array gives 0; four bytes starting at 0x80 or above come out
        // negative.
        for (int i = 0; i < Math.min(size, bytes.length); i++) {
            value = value << 8 | (bytes[i] & 0xFF);
        }
        return value;
    }

    public static byte[] hexStringToBytes(String hex) {
        if (hex == null) {
            return new byte[0];
        }
        // An odd trailing character is dropped, so "0a1" gives {0x0A}; a pair that is not hex
        // throws NumberFormatException.
        byte[] bytes = new byte[hex.length() / 2];
        for (int i = 0; i < bytes.length; i++) {
            bytes[i] = (byte) Integer.parseInt(hex.substring(2 * i, 2 * i + 2), 16);
        }
        return bytes;
    }

    public static byte[] stringToByte(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }
}
