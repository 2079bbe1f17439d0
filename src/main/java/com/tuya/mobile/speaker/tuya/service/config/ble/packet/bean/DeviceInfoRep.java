package com.tuya.mobile.speaker.tuya.service.config.ble.packet.bean;

import com.tuya.mobile.speaker.tuya.service.config.ble.DataParser;
import com.tuya.mobile.speaker.tuya.service.config.utils.ASCUtils;
import com.tuya.mobile.speaker.tuya.service.config.utils.ByteUtil;

/**
 * The device-info reply: device version (2 bytes), protocol version (2), the device's random srand
 * (6), its auth key (32 ASCII characters), then the id it is bound under (ASCII, zero-padded; none
 * when unbound).
 */
public class DeviceInfoRep extends Reps {
    public String deviceVersion;
    public String protocolVersion;
    public byte[] srand;
    public String authKey;
    public String devId;

    @Override
    public void parseRep(byte[] body) {
        if (body == null || body.length < 42) {
            return;
        }
        deviceVersion = DataParser.bytesToVersion(ByteUtil.subByte(body, 0, 2));
        protocolVersion = DataParser.bytesToVersion(ByteUtil.subByte(body, 2, 2));
        srand = ByteUtil.subByte(body, 4, 6);
        authKey = ASCUtils.byteToString(ByteUtil.subByte(body, 10, 32));
        devId = ASCUtils.byteToString(ByteUtil.subByte(body, 42, body.length - 42)).replace("\u0000", "");
        success = true;
    }
}
