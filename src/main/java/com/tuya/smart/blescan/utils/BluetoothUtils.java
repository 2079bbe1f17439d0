package com.tuya.smart.blescan.utils;

/**
 * Bluetooth helpers: a raw advertising record as hex text.
 */
public class BluetoothUtils {

    public static String parse(byte[] bytes) {
        if (bytes == null) {
            return "";
        }
        StringBuilder text = new StringBuilder();
        for (byte b : bytes) {
            text.append(String.format("%02X", b));
        }
        return text.toString();
    }
}
