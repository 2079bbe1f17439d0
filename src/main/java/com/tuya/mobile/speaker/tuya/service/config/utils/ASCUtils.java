package com.tuya.mobile.speaker.tuya.service.config.utils;

import java.nio.charset.StandardCharsets;

/**
 * ASCII text in advertisements.
 */
public class ASCUtils {

    public static String byteToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.US_ASCII);
    }

    /**
     * True when every byte is a printable ASCII character.
     */
    public static boolean isVisableChar(byte[] bytes) {
        if (bytes == null) {
            return false;
        }
        for (byte b : bytes) {
            if (b < 0x20 || b > 0x7E) {
                return false;
            }
        }
        return true;
    }
}
