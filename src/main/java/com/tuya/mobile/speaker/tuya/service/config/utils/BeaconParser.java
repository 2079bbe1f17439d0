package com.tuya.mobile.speaker.tuya.service.config.utils;

/**
 * Reads BLE advertising data: a run of [length, type, data (length - 1 bytes)] structures.
 */
public class BeaconParser {

    /**
     * The data of the first structure of adType, or null when there is none.
     */
    public static byte[] parserBean(int adType, byte[] scanRecord) {
        if (scanRecord == null) {
            return null;
        }
        int index = 0;
        while (index < scanRecord.length) {
            int length = scanRecord[index] & 0xFF;
            if (length == 0 || index + 1 + length > scanRecord.length) {
                return null;
            }
            int type = scanRecord[index + 1] & 0xFF;
            if (type == adType) {
                return ByteUtil.subByte(scanRecord, index + 2, length - 1);
            }
            index += length + 1;
        }
        return null;
    }
}
