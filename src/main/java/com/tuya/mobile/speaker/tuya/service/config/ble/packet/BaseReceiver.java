/*
 * Reassembles one message from a sequence of BLE frames in the layout Packer.packet writes, then
 * hands it to Ret for parsing. Each parseDataReceived call feeds one frame to unpack, which
 * decodes the header and appends the payload to state kept across calls. That state is receives,
 * lastIndex, PACKAGE_LENGTH, PACKAGE_OFFSET and version, so one instance must serve a single
 * stream fed in order. A frame with index 0 starts a new message and resets that state. Subclasses
 * supply the key for the security flag in the first payload byte.
 */
package com.tuya.mobile.speaker.tuya.service.config.ble.packet;

import com.tuya.mobile.speaker.tuya.service.config.ble.packet.bean.Ret;
import com.tuya.mobile.speaker.tuya.service.config.utils.ByteUtil;
import com.tuya.smart.android.common.utils.L;

import java.util.ArrayList;
import java.util.List;

public abstract class BaseReceiver {

    private final int MTP_OK = 0;
    private final int MTP_CONTINUE = 1;
    private final int MTP_FAIL = 2;
    private final int MTP_LENGTH_FAIL = 3;
    private static final String TAG = "BaseReceiver";
    /**
     * The fields below persist between calls and are reset only when a frame with index 0 arrives.
     */
    private int lastIndex = 0;
    private int PACKAGE_LENGTH = 0;
    private int PACKAGE_OFFSET = 0;
    private List<byte[]> receives = new ArrayList<>();
    private int version = 0;

    abstract byte[] getSecretKey(int flag);

    /**
     * Returns a parsed Ret once a frame completes the message. Returns null while waiting for more
     * frames, and after any failure, including a total that overshoots the declared length.
     */
    public Ret parseDataReceived(byte[] data) {

        int result = unpack(data);

        if (result == MTP_OK) {

            L.w(TAG, "parseDataReceived: MTP_OK start parse");

            Ret ret = new Ret();
            ret.version = version;
            ret.raw = ByteUtil.mergeByteList(receives);
            // An empty message is returned unparsed, since it has no security flag byte to read.
            if (ret.raw == null || ret.raw.length == 0) return ret;
            int securityFlag = ret.raw[0] & 0xFF;
            byte[] secretKey = getSecretKey(securityFlag);
            ret.parse(secretKey);
            return ret;

        } else if (result == MTP_CONTINUE) {

            L.d(TAG, "parseDataReceived: wait for next frame");
        } else {

            L.e(TAG, "parseDataReceived: something wrong");
        }
        return null;
    }

    /**
     * Frame layout: an index coded 7 bits per byte, low group first, where a set high bit means
     * another byte follows. For index 0 only, a length in the same coding and a byte whose high
     * nibble is the version come next, then payload. E.g. {0x00, 0x1E, 0x20, ...} is index 0,
     * length 30, version 2.
     */
    private int unpack(byte[] data) {
        if (data == null || data.length == 0) return MTP_FAIL;
        //decode
        int index = 0;
        int position;
        int multiplier;
        // Allows at most four bytes (multipliers 1, 128, 16384, 2097152). If the fourth byte still
        // has its continuation bit set, position ends at 4 and the frame fails.
        for (position = 0, multiplier = 1; multiplier <= 1 << 21;
             multiplier <<= 7, position++) {

            if (position >= 4) break;
            if (position >= data.length) break;

            index |= (data[position] & 0x7F) * multiplier;


            // The signed byte shifts with sign extension, so the 0x01 mask is what isolates the
            // continuation bit.
            int continuation = data[position] >> 7 & 0x01;

            if (continuation == 0) {
                break;
            }
        }
        if (position == 4) return MTP_FAIL;

        int dataIndex = position + 1;

        // The length starts right after the index in the same coding; e.g. {0xAC, 0x02} is 44 +
        // 2*128 = 300.
        int packageLength = 0;
        if (index == 0) {

            for (position = dataIndex, multiplier = 1; multiplier <= 1 << 21;
                 position++, multiplier <<= 7) {

            if (position > dataIndex + 3) break;
            if (position >= data.length) break;

                packageLength |= (data[position] & 0x7F) * multiplier;

                int continuation = data[position] >> 7 & 0x01;

                if (continuation == 0) {
                    break;
                }
            }

            PACKAGE_LENGTH = packageLength;
            PACKAGE_OFFSET = 0;
            lastIndex = 0;

            // fail when the length field never terminated or no room for the version byte
            if (position == dataIndex + 4 || data.length < position + 2) return MTP_FAIL;
            receives.clear();
            int versionIndex = position + 1;
            version = (data[versionIndex] >> 4) & 0xF;
            dataIndex = versionIndex + 1;
        }

        // Indexes after the first must strictly increase, so a repeated or out-of-order frame
        // fails instead of being appended twice.
        if (index != 0 && index <= lastIndex) {
            L.e(TAG, "unpack:  something wrong lastIndex = " + lastIndex + ", index = " + index);
            return MTP_FAIL;
        }

        int newLength = data.length - dataIndex;

        byte[] tempBytes = ByteUtil.subByte(data, dataIndex, newLength);
        PACKAGE_OFFSET += tempBytes.length;
        lastIndex = index;
        receives.add(tempBytes);

        L.i(TAG, "index = " + index + ",maxLength = " + PACKAGE_LENGTH + ", receLength = " + PACKAGE_OFFSET
                + ",tempLength = " + tempBytes.length);

        // Completion is judged only by byte count against the length taken from frame 0.
        if (PACKAGE_OFFSET < PACKAGE_LENGTH) {
            return MTP_CONTINUE;
        } else if (PACKAGE_OFFSET == PACKAGE_LENGTH) {
            return MTP_OK;
        } else {
            return MTP_LENGTH_FAIL;
        }
    }


}
