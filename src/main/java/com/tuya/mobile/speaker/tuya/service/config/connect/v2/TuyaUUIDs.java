/*
 * Holds the GATT service and characteristic UUIDs the phone writes to and receives notifications
 * from, each in the Bluetooth base UUID form with a 16-bit value in the first group.
 */
package com.tuya.mobile.speaker.tuya.service.config.connect.v2;

import java.util.UUID;

/*
* Write from phone, notify from bzs
*
*/
public class TuyaUUIDs {

    public static UUID TUYA_WRITE_SERVICE = UUID.fromString("00001910-0000-1000-8000-00805f9b34fb");
    public static UUID TUYA_WRITE_CHARACTER_UUID = UUID.fromString("00002b11-0000-1000-8000-00805f9b34fb");
    /**
     * Same service UUID as TUYA_WRITE_SERVICE, so the write and notify characteristics share one
     * service and differ only by characteristic.
     */
    public static UUID TUYA_NOTIFY_SERVICE = UUID.fromString(("00001910-0000-1000-8000-00805f9b34fb"));
    public static UUID TUYA_NOTIFY_CHARACTER_UUID = UUID.fromString("00002b10-0000-1000-8000-00805f9b34fb");

    public static UUID OTA_V1_SERVICE = UUID.fromString("00001912-0000-1000-8000-00805f9b34fb");
    public static UUID OTA_V1_WRITE_CHARACTER_UUID = UUID.fromString("00002b12-0000-1000-8000-00805f9b34fb");

    public static UUID DC_WRITE_SERVICE = UUID.fromString("00001920-0000-1000-8000-00805f9b34fb");
    public static UUID DC_WRITE_CHARACTER_UUID = UUID.fromString("00002b23-0000-1000-8000-00805f9b34fb");

    /**
     * Equal to DC_WRITE_SERVICE, so this pair likewise shares one service.
     */
    public static UUID DC_NOTIFY_SERVICE = UUID.fromString(("00001920-0000-1000-8000-00805f9b34fb"));
    public static UUID DC_NOTIFY_CHARACTER_UUID = UUID.fromString("00002b24-0000-1000-8000-00805f9b34fb");


}
