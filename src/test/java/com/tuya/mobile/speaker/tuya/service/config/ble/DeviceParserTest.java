/*
 * Feeds crafted BLE advertisement records to DeviceParser.parseDevice with a mac and a name, and
 * checks the device type, mac, product id and uuid it returns, or null when it rejects the record.
 * record, bytes and concat assemble advertising structures from int lists and byte arrays. v3
 * builds the version-3 form, encrypting its uuid block with a key derived from DEVICE_ID through
 * TuyaDataPacket.getSecurityKey and SecurityUtil.encrypt.
 */
package com.tuya.mobile.speaker.tuya.service.config.ble;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;

import com.tuya.mobile.speaker.config.entity.ScanDeviceBean;
import com.tuya.mobile.speaker.tuya.service.config.ble.packet.TuyaDataPacket;
import com.tuya.mobile.speaker.tuya.service.config.utils.CompressUtils;
import com.tuya.mobile.speaker.tuya.service.config.utils.SecurityUtil;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import java.io.ByteArrayOutputStream;
import java.nio.charset.StandardCharsets;
import java.util.Arrays;

/** DeviceParser on crafted advertisements. */
@RunWith(RobolectricTestRunner.class)
public class DeviceParserTest {

    /**
     * Used both to derive the encryption key and as service data; the parser reports it as the
     * product id.
     */
    private static final byte[] DEVICE_ID = "a65stp8a".getBytes(StandardCharsets.US_ASCII);

    /** Advertising structures [length, type, data]. */
    private static byte[] record(int[] types, byte[]... data) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (int i = 0; i < types.length; i++) {
            // The length counts the type byte too, e.g. 16 data bytes give 17; write(int) keeps
            // only the low byte.
            out.write(data[i].length + 1);
            out.write(types[i]);
            out.write(data[i], 0, data[i].length);
        }
        return out.toByteArray();
    }

    private static byte[] bytes(int... values) {
        byte[] bytes = new byte[values.length];
        for (int i = 0; i < values.length; i++) {
            // The cast keeps the low 8 bits, so values such as 0xD0 can be written as ints.
            bytes[i] = (byte) values[i];
        }
        return bytes;
    }

    private static byte[] concat(byte[]... parts) {
        ByteArrayOutputStream out = new ByteArrayOutputStream();
        for (byte[] part : parts) {
            out.write(part, 0, part.length);
        }
        return out.toByteArray();
    }

    /** A version-3 advertisement: battery-powered, its uuid block encrypted under the device id's key. */
    private static byte[] v3(int flagCode, byte[] uuidBlock, byte[] tuyaService) {
        byte[] key = TuyaDataPacket.getSecurityKey(DEVICE_ID);
        // flagCode goes into the fifth header byte; the tests pass 0x00 with a plain uuid and 0x03
        // with a compressed one.
        byte[] manufacturer = concat(bytes(0xD0, 0x07, 0x00, 0x03, flagCode, 0x00, 0x04, 0x00),
                SecurityUtil.encrypt(key, key, uuidBlock));
        byte[] serviceData = concat(bytes(0x01, 0x02, 0x00), DEVICE_ID);
        // Three structures in this order: the service bytes, the manufacturer data and the service
        // data.
        return record(new int[]{0x03, 0xFF, 0x16}, tuyaService, manufacturer, serviceData);
    }

    @Test
    public void aVersion2AdvertisementGivesItsMacAndProduct() {
        byte[] manufacturer = concat(bytes(0x04, 0x59, 0xDC, 0x23, 0x4D, 0x01, 0x02, 0x03, 0x01),
                "key7859ssh3kj997".getBytes(StandardCharsets.US_ASCII));
        // The name is passed but not checked.
        ScanDeviceBean bean = DeviceParser.parseDevice("DC:23:4D:01:02:03", "Speaker",
                record(new int[]{0x01, 0xFF}, bytes(0x06), manufacturer));
        assertEquals(2, bean.getDeviceType());
        // The mac comes back lower-case with the colons removed.
        assertEquals("dc234d010203", bean.getMac());
        assertEquals("key7859ssh3kj997", bean.getProductId());
    }

    @Test
    public void aVersion3AdvertisementGivesItsUuidPlainOrCompressed() {
        ScanDeviceBean plain = DeviceParser.parseDevice("A", "", v3(0x00, "uuid0123456789ab".getBytes(StandardCharsets.US_ASCII), bytes(0x01, 0xA2)));
        assertEquals(3, plain.getDeviceType());
        assertEquals("uuid0123456789ab", plain.getUuid());
        assertEquals("a65stp8a", plain.getProductId());

        // The compressed uuid is cut or padded to 16 bytes and its last byte set to 0xFF; the
        // parser still returns the full 20-character uuid.
        byte[] packed = Arrays.copyOf(CompressUtils.compress("tuyaabcdefgh12345678"), 16);
        packed[15] = (byte) 0xFF;
        assertEquals("tuyaabcdefgh12345678", DeviceParser.parseDevice("A", "", v3(0x03, packed, bytes(0x01, 0xA2))).getUuid());
    }

    @Test
    public void otherAdvertisementsGiveNothing() {
        // Not the maker's service, and a version-3 payload that is encrypted.
        assertNull(DeviceParser.parseDevice("A", "", v3(0x00, "uuid0123456789ab".getBytes(StandardCharsets.US_ASCII), bytes(0x0D, 0x18))));
        // Differs from a plain version-3 header in the third byte, 0x80 instead of 0x00.
        assertNull(DeviceParser.parseDevice("A", "", record(new int[]{0x03, 0xFF}, bytes(0x01, 0xA2),
                bytes(0xD0, 0x07, 0x80, 0x03, 0x00, 0x00, 0x04, 0x00, 1, 2, 3, 4, 5, 6, 7, 8, 9, 10, 11, 12, 13, 14, 15, 16))));
        // A single structure with no manufacturer data gives null.
        assertNull(DeviceParser.parseDevice("A", "", record(new int[]{0x01}, bytes(0x06))));
    }
}
