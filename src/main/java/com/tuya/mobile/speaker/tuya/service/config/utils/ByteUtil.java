/*
 * Slices, joins, splits and converts byte arrays for the set-up frames; splitByteByLength builds
 * on subByte and byteListToArrays, and mergeByteList on repeated mergeBytes.
 */
package com.tuya.mobile.speaker.tuya.service.config.utils;

import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.List;
import java.util.Locale;

/**
 * Byte helpers of the BLE set-up: two-byte lengths are big-endian, except byte2ToInt_LE.
 */
public class ByteUtil {

    /**
     * Up to count bytes of src from begin; fewer when src ends first.
     */
    public static byte[] subByte(byte[] src, int begin, int count) {
        // A null source, a start at or past the end, or a count of zero or less gives an empty
        // array rather than an exception.
        if (src == null || begin >= src.length || count <= 0) {
            return new byte[0];
        }
        // Clamps to what is left: for a 10-byte src, begin 8 and count 5 copy 2 bytes.
        int length = Math.min(count, src.length - begin);
        byte[] result = new byte[length];
        System.arraycopy(src, begin, result, 0, length);
        return result;
    }

    public static byte[] mergeBytes(byte[] first, byte[] second) {
        // Both arrays must be non-null; second follows first.
        byte[] result = new byte[first.length + second.length];
        System.arraycopy(first, 0, result, 0, first.length);
        System.arraycopy(second, 0, result, first.length, second.length);
        return result;
    }

    public static byte[] mergeByteList(List<byte[]> list) {
        // A null list or null entries add nothing; each merge copies everything so far into a new
        // array.
        byte[] result = new byte[0];
        if (list == null) {
            return result;
        }
        for (byte[] bytes : list) {
            if (bytes != null) {
                result = mergeBytes(result, bytes);
            }
        }
        return result;
    }

    public static byte[][] byteListToArrays(List<byte[]> list) {
        return list.toArray(new byte[0][]);
    }

    /**
     * Cuts data into pieces of length bytes; the last one holds the rest.
     */
    public static byte[][] splitByteByLength(byte[] data, int length) {
        List<byte[]> pieces = new ArrayList<>();
        // length must be positive; 45 bytes with length 20 give pieces of 20, 20 and 5 bytes, and
        // empty data gives no pieces.
        for (int offset = 0; offset < data.length; offset += length) {
            pieces.add(subByte(data, offset, length));
        }
        return byteListToArrays(pieces);
    }

    public static byte[] intToByte2(int value) {
        // Only the low 16 bits are kept, high byte first: 300 gives 0x01 0x2C.
        return new byte[]{(byte) (value >> 8), (byte) value};
    }

    public static int byte2ToInt_LE(byte[] bytes) {
        // Low byte first and needs at least two bytes: {0x2C, 0x01} gives 300.
        return (bytes[1] & 0xFF) << 8 | (bytes[0] & 0xFF);
    }

    public static byte[] stringToByte(String text) {
        return text.getBytes(StandardCharsets.UTF_8);
    }

    public static String byteToString(byte[] bytes) {
        return new String(bytes, StandardCharsets.UTF_8);
    }

    public static String bytesToHexString(byte[] bytes) {
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            // Lower-case pairs without separators; a negative byte such as -1 prints as ff.
            sb.append(String.format(Locale.ROOT, "%02x", b));
        }
        return sb.toString();
    }

    /**
     * For logs: the bytes as upper-case hex pairs separated by spaces.
     */
    public static String parse(byte[] bytes) {
        if (bytes == null) {
            return "null";
        }
        StringBuilder sb = new StringBuilder();
        for (byte b : bytes) {
            sb.append(sb.length() == 0 ? "" : " ").append(String.format(Locale.ROOT, "%02X", b));
        }
        return sb.toString();
    }
}
