/*
 * Builds outgoing command bytes and the keys used on both sides of the link. commandGenerate lays
 * out sequence numbers, command, length and payload, then appends a CRC16. packetData prefixes a
 * payload with the security flag. Unless the flag is 0, it also adds a given or random IV and the
 * zero-padded, encrypted data. getSecurityKey derives a key by MD5, which DeviceParser uses to
 * decrypt advertisement data.
 */
package com.tuya.mobile.speaker.tuya.service.config.ble.packet;

import com.tuya.mobile.speaker.tuya.service.config.utils.ByteUtil;
import com.tuya.mobile.speaker.tuya.service.config.utils.CRCUtils;
import com.tuya.mobile.speaker.tuya.service.config.utils.SecurityUtil;
import com.tuya.mobile.speaker.tuya.service.config.utils.TByteUtil;

import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.security.SecureRandom;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.Random;

public class TuyaDataPacket {

    public static byte[] packetData(byte[] key, int flag, byte[] iv, byte[] data) {
        if (data == null) data = new byte[0];
        if (flag == SecurityFlag.FLAG_0_NO_ENCRYPT) {
            byte[] payload = new byte[data.length + 1];
            payload[0] = (byte) flag;
            System.arraycopy(data, 0, payload, 1, data.length);
            return payload;
        } else {

            if (iv == null) {
                iv = randomIv();
            }

            // Zero-pads to a multiple of 16 before encryption; e.g. 20 bytes get 12 zeros to make
            // 32, while 0 or 32 bytes get none.
            int rem = data.length % 16;
            if (rem != 0) {
                int padLen = 16 - rem;
                byte[] padding = new byte[padLen];
                Arrays.fill(padding, (byte) 0);
                data = ByteUtil.mergeBytes(data, padding);
            }
            byte[] encryptedData = SecurityUtil.encrypt(key, iv, data);
            if (encryptedData == null) encryptedData = new byte[0];
            // The result is [flag][IV][ciphertext]. The IV length comes from the array given,
            // which is 16 when randomIv supplies it.
            byte[] payload = new byte[iv.length + encryptedData.length + 1];
            payload[0] = (byte) flag;
            System.arraycopy(iv, 0, payload, 1, iv.length);
            System.arraycopy(encryptedData, 0, payload, iv.length + 1, encryptedData.length);
            return payload;
        }
    }

    public static byte[] commandGenerate(int sn, int ackSn, int cmd,
                                         byte[] data, int length) {

        List<byte[]> mBeans = new ArrayList<>();
        mBeans.add(TByteUtil.intToByteArray(sn));
        mBeans.add(TByteUtil.intToByteArray(ackSn));
        mBeans.add(TByteUtil.int2TwoBytes(cmd));
        mBeans.add(TByteUtil.int2TwoBytes(length));
        // When length is 0 the data is left out entirely. Otherwise data is appended as given,
        // with null becoming empty, while the length field still holds the caller's length.
        if (length != 0) {
            byte[] payload = data;
            if (payload == null) payload = new byte[0];
            mBeans.add(payload);
        }
        byte[] crcBytes = ByteUtil.mergeByteList(mBeans);
        // The CRC covers every preceding byte and is appended last.
        byte[] crc = CRCUtils.getCRC16(crcBytes);
        return ByteUtil.mergeBytes(crcBytes, crc);
    }

    public static byte[] randomIv() {
        byte[] result = new byte[16];
        Random random = new SecureRandom();
        for (int i = 0; i < 16; i++) {
            result[i] = (byte) random.nextInt(0xFF);
        }
        return result;
    }

    /**
     * Hashes the given bytes with MD5 into a 16-byte key; DeviceParser passes in a deviceId.
     */
    public static byte[] getSecurityKey(byte[] securityKey) {
        try {
            return computeMD5Hash(securityKey);
        } catch (Exception e) {
            e.printStackTrace();
            return randomIv();
        }
    }

    /**
     * Rewraps the checked NoSuchAlgorithmException as an unchecked one, which the catch in
     * getSecurityKey handles.
     */
    private static byte[] computeMD5Hash(byte[] data) {
        try {
            MessageDigest messageDigest = MessageDigest.getInstance("MD5");
            return messageDigest.digest(data);
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
