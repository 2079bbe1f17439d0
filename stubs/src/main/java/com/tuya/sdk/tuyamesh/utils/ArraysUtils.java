/*
 * Stand-in for the maker's mesh SDK array helper: a byte array in reverse order.
 */
package com.tuya.sdk.tuyamesh.utils;

public class ArraysUtils {

    public static byte[] reverse(byte[] array) {
        if (array == null) {
            return null;
        }
        byte[] reversed = new byte[array.length];
        for (int i = 0; i < array.length; i++) {
            reversed[i] = array[array.length - 1 - i];
        }
        return reversed;
    }
}
