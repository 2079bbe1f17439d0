/*
 * Builds BLE command frames with the shared packet helpers and feeds them back through a
 * PackReceiver. The tests check that the sequence number, command code and reply status survive
 * the round trip, both encrypted and plain, and that flipping one bit of the command leaves the
 * reply unparsed. The byte, hex and CRC-16 helpers are also checked for the values the frames rely
 * on. Encrypted frames are packed and parsed with one key, derived once, so sender and receiver
 * agree without any exchange.
 */
package com.tuya.mobile.speaker.tuya.service.config.utils;

import static org.junit.Assert.assertArrayEquals;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import com.tuya.mobile.speaker.tuya.service.config.ble.packet.PackReceiver;
import com.tuya.mobile.speaker.tuya.service.config.ble.packet.Packer;
import com.tuya.mobile.speaker.tuya.service.config.ble.packet.SecurityFlag;
import com.tuya.mobile.speaker.tuya.service.config.ble.packet.TuyaDataPacket;
import com.tuya.mobile.speaker.tuya.service.config.ble.packet.bean.Ret;
import com.tuya.mobile.speaker.tuya.service.config.ble.packet.bean.SendWiFiInfoRep;
import com.tuya.mobile.speaker.tuya.service.config.ble.sender.Coder;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

/** The byte and CRC helpers, through the frames that the set-up sends and parses. */
@RunWith(RobolectricTestRunner.class)
public class FrameHelpersTest {

    /**
     * One key, derived once from a fixed input, serves both the packing in frames and the
     * receiver's key lookup, so frames built here decrypt there.
     */
    private static final byte[] KEY = TuyaDataPacket.getSecurityKey("auth".getBytes());

    /**
     * Feeds the frames to one receiver in order and returns the Ret from the last call; with an
     * empty array the result is null.
     */
    private static Ret receive(byte[][] frames) {
        // The lookup ignores the flag it is given, so the same key answers whatever security flag
        // a packet names.
        PackReceiver receiver = new PackReceiver(flag -> KEY);
        Ret ret = null;
        for (byte[] frame : frames) {
            ret = receiver.parseDataReceived(frame);
        }
        return ret;
    }

    private static byte[][] frames(byte[] command) {
        // Encrypts under the second-key flag with a fresh random IV, then Packer cuts the packet
        // into write-sized frames.
        byte[] packet = TuyaDataPacket.packetData(KEY, SecurityFlag.FLAG_2_KEY2, TuyaDataPacket.randomIv(), command);
        return Packer.packet(2, packet, packet.length);
    }

    @Test
    public void aFrameSplitIn20ByteWritesIsParsedBackWithItsCrc() {
        byte[] command = TuyaDataPacket.commandGenerate(7, 0, Coder.FUN_SENDER_WIFI_INFO, new byte[]{0}, 1);
        byte[][] frames = frames(command);
        // The encrypted packet for a one-byte payload needs two writes, the first one filled to 20
        // bytes.
        assertEquals(2, frames.length);
        assertEquals(20, frames[0].length);
        Ret ret = receive(frames);
        assertEquals(Coder.FUN_SENDER_WIFI_INFO, ret.code);
        assertEquals(7, ret.sn);
        // A payload byte of 0 reads back as a true status.
        assertTrue(((SendWiFiInfoRep) ret.reps).status);
    }

    @Test
    public void anUnencryptedReplyIsParsedByItsCommandCode() {
        byte[] command = TuyaDataPacket.commandGenerate(8, 0, Coder.FUN_SENDER_WIFI_INFO, new byte[]{0}, 1);
        // Flag 0 encrypts nothing, so no key and no IV are passed.
        byte[] packet = TuyaDataPacket.packetData(null, SecurityFlag.FLAG_0_NO_ENCRYPT, null, command);
        Ret ret = receive(Packer.packet(2, packet, packet.length));
        assertEquals(Coder.FUN_SENDER_WIFI_INFO, ret.code);
        assertEquals(8, ret.sn);
        assertTrue(((SendWiFiInfoRep) ret.reps).status);
    }

    @Test
    public void aWrongCrcLeavesTheReplyUnparsed() {
        byte[] command = TuyaDataPacket.commandGenerate(7, 0, Coder.FUN_SENDER_WIFI_INFO, new byte[]{0}, 1);
        // The bit is flipped before encryption, so the frames and decryption still work and only
        // the command's own check can catch it.
        command[command.length - 1] ^= 0x01;
        Ret ret = receive(frames(command));
        // A failed check leaves data null, yet reps is still set and reports no success.
        assertNull(ret.data);
        assertFalse(ret.reps.success());
    }

    @Test
    public void bytesAreCutAndJoinedAsTheFramesNeedThem() {
        byte[] data = {1, 2, 3, 4, 5};
        // subByte stops at the end: from index 3, asking for 20 bytes gives the two that are left.
        assertArrayEquals(new byte[]{4, 5}, ByteUtil.subByte(data, 3, 20));
        // 5 bytes in pieces of 2 make 3 pieces, so a short tail still counts as a piece.
        assertEquals(3, ByteUtil.splitByteByLength(data, 2).length);
        // 258 is 0x0102, written high byte first.
        assertArrayEquals(new byte[]{0x01, 0x02}, ByteUtil.intToByte2(258));
        // Little-endian: 0x04 is the low byte and 0x59 the high one.
        assertEquals(0x5904, ByteUtil.byte2ToInt_LE(new byte[]{0x04, 0x59}));
        assertEquals(0x0102, TByteUtil.byte2ToInt(TByteUtil.int2TwoBytes(0x0102)));
        // Lowercase hex is accepted, two characters to a byte.
        assertArrayEquals(new byte[]{(byte) 0xAB, 0x01}, TByteUtil.hexStringToBytes("ab01"));
        // The CRC-16 check value of "123456789".
        assertArrayEquals(new byte[]{0x4B, 0x37}, CRCUtils.getCRC16("123456789".getBytes()));
    }
}
