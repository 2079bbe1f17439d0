/*
 * Reads a Wi-Fi configuration result as a two-byte type.
 */
package com.tuya.mobile.speaker.tuya.service.config.ble.packet.bean;

import com.tuya.mobile.speaker.tuya.service.config.utils.TByteUtil;

public class WiFiConfigResultRep extends Reps {
    public int type;

    @Override
    public void parseRep(byte[] body) {
        // Unlike the other replies there is no try here, so any exception from byte2ToInt escapes;
        // through Ret.dataParse it lands in Ret.parse's catch with success unset.
        type = TByteUtil.byte2ToInt(body);
        success = true;
    }
}
