package com.tuya.mobile.speaker.tuya.service.config.utils;

import java.io.ByteArrayOutputStream;

/**
 * Packs a device uuid of letters and digits into 6 bits a character (20 characters into 15 bytes);
 * the unused bits of the last byte, and any 0xFF padding after it, read as the end.
 */
public class CompressUtils {

    private static final String ALPHABET = "0123456789abcdefghijklmnopqrstuvwxyzABCDEFGHIJKLMNOPQRSTUVWXYZ_";
    private static final int END = 63;

    public static byte[] compress(String text) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        int bits = 0;
        int count = 0;
        for (int i = 0; i < text.length(); i++) {
            int code = ALPHABET.indexOf(text.charAt(i));
            if (code < 0) {
                throw new IllegalArgumentException("Not a uuid character: " + text.charAt(i));
            }
            bits = bits << 6 | code;
            count += 6;
            while (count >= 8) {
                count -= 8;
                out.write(bits >> count);
            }
        }
        if (count > 0) {
            out.write(bits << (8 - count) | (0xFF >> count));
        }
        return out.toByteArray();
    }

    public static String uncompress(byte[] data) {
        StringBuilder sb = new StringBuilder();
        int bits = 0;
        int count = 0;
        for (byte b : data) {
            bits = bits << 8 | (b & 0xFF);
            count += 8;
            while (count >= 6) {
                count -= 6;
                int code = bits >> count & 0x3F;
                if (code == END) {
                    return sb.toString();
                }
                sb.append(ALPHABET.charAt(code));
            }
        }
        return sb.toString();
    }
}
