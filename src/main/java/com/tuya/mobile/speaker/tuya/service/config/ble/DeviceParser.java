/*
 * Turns a BLE scan record into a ScanDeviceBean, or null when the advertisement matches neither
 * accepted layout. parseDevice takes the block BeaconParser selects with 0xFF and reads its first
 * two bytes little-endian. The value 0x5904 yields a TYPE_V2 bean with a hex MAC and product text.
 * The value 0x07d0 also needs 0x01A2 in the block selected by 2 or 3, then goes to parserBleP3,
 * which decrypts a 16-byte block using a key that TuyaDataPacket.getSecurityKey derives from a
 * device id in the 0x16 block. Each failed check returns null instead of throwing.
 */
package com.tuya.mobile.speaker.tuya.service.config.ble;

import com.tuya.mobile.speaker.config.entity.ScanDeviceBean;
import com.tuya.mobile.speaker.tuya.service.config.ble.packet.TuyaDataPacket;
import com.tuya.mobile.speaker.tuya.service.config.utils.ASCUtils;
import com.tuya.mobile.speaker.tuya.service.config.utils.BeaconParser;
import com.tuya.mobile.speaker.tuya.service.config.utils.ByteUtil;
import com.tuya.mobile.speaker.tuya.service.config.utils.CompressUtils;
import com.tuya.mobile.speaker.tuya.service.config.utils.SecurityUtil;

import java.math.BigInteger;
import java.nio.ByteBuffer;

public class DeviceParser {

    public static ScanDeviceBean parseDevice(String address, String name, byte[] scanRecord) {

        byte[] serviceData = BeaconParser.parserBean(0xFF, scanRecord);
        if (serviceData == null || serviceData.length < 2) return null;

        // Little-endian, so bytes {0xD0, 0x07} give 0x07d0 and {0x04, 0x59} give 0x5904.
        int serviceUUid = (serviceData[1] & 0xFF) << 8 | (serviceData[0] & 0xFF);
        if (serviceUUid == 0x5904) {
            // Nine bytes is the minimum: 2 leading bytes, 6 MAC bytes and 1 skipped byte.
            // Everything after them becomes protocalBytes, which is empty at exactly nine.
            if (serviceData.length < 9) return null;
            byte[] productFront = new byte[2];
            //mac
            byte[] macBytes = new byte[6];

            byte[] protocalBytes = new byte[serviceData.length - productFront.length - macBytes.length - 1];

            ByteBuffer byteBuffer = ByteBuffer.wrap(serviceData);

            byteBuffer.get(productFront);
            byteBuffer.get(macBytes);

            //version
            byteBuffer.get();
            byteBuffer.get(protocalBytes);
            int ver = ByteUtil.byte2ToInt_LE(productFront);
            if (ver == 0x5904) {
                String mac = ByteUtil.bytesToHexString(macBytes);
                String product = ByteUtil.byteToString(protocalBytes);
                return new ScanDeviceBean(address, name, mac, "", InnerType.TYPE_V2, product);
            }
        } else if (serviceUUid == 0x07d0) {

            if (!isTuyaDevice(scanRecord)) return null;

            //p3 ble
            return parserBleP3(address, serviceData, scanRecord);
        }
        return null;
    }

    private static boolean isTuyaDevice(byte[] scanRecord) {
        // Tries the block selected by 2 first and falls back to 3 only when that block is absent.
        byte[] data = BeaconParser.parserBean(2, scanRecord);
        if (data == null) {
            data = BeaconParser.parserBean(3, scanRecord);
        }
        if (data == null) {
            return false;
        } else {
            int value = byteToInt2(data);
            if (value == 0x01A2) {
                return true;
            }
        }
        return false;
    }

    private static int byteToInt2(byte[] b) {
        if (b == null || b.length == 0) return 0;
        // BigInteger reads the whole array as a big-endian signed number. So {0x01, 0xA2} and
        // {0x00, 0x01, 0xA2} both give 0x01A2, while the reversed {0xA2, 0x01} gives a negative
        // value and fails.
        BigInteger bi = new BigInteger(b);
        return bi.intValue();

    }

    /**
     * Header read in order: 2 leading bytes, a byte whose bit 7 marks encryption, the protocol
     * version (must be 3), a flag code, 2 capability bytes and 1 reserved byte. Hence fewer than 8
     * bytes is rejected before any read.
     */
    private static ScanDeviceBean parserBleP3(String address, byte[] serviceData, byte[] scanRecord) {
        if (serviceData == null || serviceData.length < 8) return null;
        byte[] frontProductVersion = new byte[2];

        ByteBuffer byteBuffer = ByteBuffer.wrap(serviceData);
        byteBuffer.get(frontProductVersion);

        // Shifting the signed byte extends its sign, so the 0x01 mask is what isolates bit 7.
        // Encrypted advertisements are rejected.
        boolean isEncrpt = ((byteBuffer.get() >> 7) & 0x01) == 1;
        if (isEncrpt) return null;

        int p3Version = byteBuffer.get() & 0xFF;
        if (p3Version != 0x03) return null;

        int flagCode = byteBuffer.get() & 0xFF;

        byte[] p3Capabilities = new byte[2];
        //p3 Capabilities
        byteBuffer.get(p3Capabilities);

        //Reserved Bits(Not currently used)
        byteBuffer.get();

        // Only flag codes 0x00 and 0x03 go on. 0x03 marks the decrypted block as compressed, so it
        // skips the printable-character check and is decoded by CompressUtils.
        boolean isCompress = false;
        // 0x03: compressed payload
        if (flagCode == 0x00 || flagCode == 0x03) {

            if (flagCode == 0x03) {
                isCompress = true;
            }

            byte[] securityDataAndcurrDataBytes = new byte[16];
            // The 16-byte block follows the 8-byte header, so serviceData needs at least 24 bytes
            // to reach this point.
            if (byteBuffer.remaining() < securityDataAndcurrDataBytes.length) return null;
            byteBuffer.get(securityDataAndcurrDataBytes);
            byte firstByte = p3Capabilities[1];
            firstByte = (byte) (firstByte & 0xFF);
            // Only the second capability byte is checked. Bits 0x01, 0x02, 0x10 and 0x20 each
            // reject the device, and 0x04 or 0x08 must be set or the method falls through to null;
            // e.g. 0x04 passes, 0x05 fails on 0x01, and 0x00 fails for lacking both.
            boolean support4G = (firstByte & 0x01) > 0;
            boolean batteryPOwer = (firstByte & 0x04) > 0;
            boolean camreFixToNohead = (firstByte & 0x08) > 0;
            boolean isSupportSubPacket = (firstByte & 0x20) > 0;
            boolean isSupportWifiCapabilities = (firstByte & 0x10) > 0;
            boolean isSupportDeviceCapabilities = (firstByte & 0x02) > 0;

            if (isSupportSubPacket || isSupportWifiCapabilities || isSupportDeviceCapabilities) return null;

            if (support4G) return null;

            if (batteryPOwer || camreFixToNohead) {
                byte[] MSD_Data = BeaconParser.parserBean(0x16, scanRecord);
                if (MSD_Data == null) return null;

                byte[] deviceId;
                // Only block lengths 11 and 19 pass: 2 prodId bytes, 1 security flag, then an 8-
                // or 16-byte deviceId, so the reads below cannot run past the end.
                if (MSD_Data.length + 1 == 12) {
                    deviceId = new byte[8];
                } else if (MSD_Data.length + 1 == 20) {
                    deviceId = new byte[16];
                } else {
                    return null;
                }

                ByteBuffer MSDByteBuffer = ByteBuffer.wrap(MSD_Data);
                byte[] prodId = new byte[2];
                MSDByteBuffer.get(prodId);


                int securityFlag = MSDByteBuffer.get() & 0xFF;

                MSDByteBuffer.get(deviceId);

                // Flags 0 and 1 are handled alike: the key is the MD5 of deviceId and is passed as
                // both of the first two decrypt arguments.
                if (securityFlag == 0 || securityFlag == 1) {
                    byte[] aesSecurityKey = TuyaDataPacket.getSecurityKey(deviceId);
                    byte[] stringBytes = SecurityUtil.decrypt(aesSecurityKey,
                            aesSecurityKey, securityDataAndcurrDataBytes);
                    if (!isCompress && !ASCUtils.isVisableChar(stringBytes)) {
                        return null;
                    }
                    String uuid = isCompress ? CompressUtils.uncompress(stringBytes) : ASCUtils.byteToString(stringBytes);
                    // deviceId read as text goes where the V2 path puts product, and name and MAC
                    // are left empty.
                    String sign = ASCUtils.byteToString(deviceId);
                    return new ScanDeviceBean(address, "", "",
                            uuid, InnerType.TYPE_V3, sign);
                } else {
                    return null;
                }

            }
        }
        return null;
    }

}
