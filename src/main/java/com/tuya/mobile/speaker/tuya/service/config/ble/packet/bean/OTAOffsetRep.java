/*
 * Reads an OTA offset reply: a type byte comes first, and only when type is 0 is an offset built
 * by byte4ToInt from the bytes that follow it.
 */
package com.tuya.mobile.speaker.tuya.service.config.ble.packet.bean;

import com.tuya.mobile.speaker.tuya.service.config.utils.ByteUtil;
import com.tuya.mobile.speaker.tuya.service.config.utils.TByteUtil;

public class OTAOffsetRep extends Reps {
    public int type; //0 如果是0才去解析下面
    public int offset;

    @Override
    public void parseRep(byte[] body) {
        try {
            type = body[0] & 0xff;
            // A nonzero type leaves offset and success untouched, so callers must check success
            // before trusting offset.
            if(type ==  0) {
                offset = TByteUtil.byte4ToInt(ByteUtil.subByte(body, 1, 4));
                success = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
