/*
 * Splits a payload into frames of at most FRAME_SIZE (20) bytes in the layout that
 * BaseReceiver.unpack reads back. Each frame starts with its index as a variable-length number.
 * Frame 0 also carries the total length and a version byte before its share of payload.
 */
package com.tuya.mobile.speaker.tuya.service.config.ble.packet;

import com.tuya.mobile.speaker.tuya.service.config.utils.ByteUtil;

import java.util.ArrayList;
import java.util.List;

public class Packer {

    public static final int FRAME_SIZE = 20;

    public static byte[][] packet(int version, byte[] src, int length) {
        if (src == null || length < 0) return new byte[0][];

        //安全保护
        int payloadLen = src.length > length ? length : src.length;

        byte[] payload = ByteUtil.subByte(src, 0, payloadLen);

        List<byte[]> packageList = new ArrayList<>();
        int offset = 0;
        int packageIndex = 0;

        // The do-while emits at least one frame, so an empty payload still yields {0x00, 0x00,
        // version << 4}.
        do {
            byte[] packet = new byte[0];
            packet = ByteUtil.mergeBytes(packet, variableLength(packageIndex));

            if (packageIndex == 0) {
                packet = ByteUtil.mergeBytes(packet, variableLength(payloadLen));
                packet = ByteUtil.mergeBytes(packet, new byte[]{(byte) (version << 4)});
            }

            byte[] subByte = ByteUtil.subByte(payload, offset, FRAME_SIZE - packet.length);
            packet = ByteUtil.mergeBytes(packet, subByte);
            packageList.add(packet);
            offset += subByte.length;
            packageIndex++;
        } while (offset < payloadLen);

        return ByteUtil.byteListToArrays(packageList);
    }

    /**
     * Writes 7 bits per byte, low group first, and sets 0x80 when more bytes follow; e.g. 300
     * gives {0xAC, 0x02}.
     */
    private static byte[] variableLength(int size) {

        int remainder;
        int mexSize = size;

        byte[] result = new byte[0];
        do {

            remainder = mexSize % 128;
            mexSize /= 128;
            if (mexSize > 0) {
                remainder |= 0x80;
            }
            result = ByteUtil.mergeBytes(result, new byte[]{(byte) remainder});
        } while (mexSize > 0);

        return result;
    }

    public static void main(String[] args) {
    }

}
