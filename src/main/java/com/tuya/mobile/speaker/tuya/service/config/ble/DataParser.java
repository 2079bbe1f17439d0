/*
 * Formats raw bytes as text for logs and display. bytesToString renders a hex dump, and
 * bytesToVersion turns exactly two bytes into a dotted version string. Both return an empty string
 * on null or unsuitable input.
 */
package com.tuya.mobile.speaker.tuya.service.config.ble;

public class DataParser {

    public static String bytesToString(byte[] data) {
        if (data == null || data.length == 0) {
            return "";
        }
        // Three characters per byte plus the four-character prefix; e.g. {0x0A, 0xFF} gives
        // "(0x)0A-FF", with no dash after the last byte.
        StringBuilder sb = new StringBuilder(data.length * 3 + 4);
        sb.append("(0x)");
        int newLength = data.length;
        for (int i = 0; i < newLength; i++) {
            if (i == newLength - 1) {
                sb.append(String.format("%02X", data[i]));
                continue;
            }
            sb.append(String.format("%02X-", data[i]));
        }
        return sb.toString();
    }

    public static String bytesToVersion(byte[] data) {
        if (data == null || data.length != 2) return "";
        StringBuilder sb = new StringBuilder();
        // Each byte splits into two nibbles and a zero high nibble is dropped, so {0x12, 0x03}
        // gives "12.3" and {0x01, 0x10} gives "1.10".
        int a = (data[0] >> 4) & 0x0F;
        int b = (data[0] & 0x0F);
        int c = (data[1] >> 4) & 0x0F;
        int d = (data[1] & 0x0F);
        if (a > 0) sb.append(a);
        sb.append(b).append(".");
        if (c > 0) sb.append(c);
        sb.append(d);
        return sb.toString();
    }
}
