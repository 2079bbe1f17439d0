package com.tuya.mobile.speaker.tuya.service.config.utils;

/**
 * The check of a frame: CRC-16 (polynomial 0x8005 reflected, start 0xFFFF), high byte first.
 */
public class CRCUtils {

    public static byte[] getCRC16(byte[] data) {
        int crc = 0xFFFF;
        for (byte b : data) {
            crc ^= b & 0xFF;
            for (int i = 0; i < 8; i++) {
                crc = (crc & 1) != 0 ? (crc >>> 1) ^ 0xA001 : crc >>> 1;
            }
        }
        return new byte[]{(byte) (crc >> 8), (byte) crc};
    }
}
