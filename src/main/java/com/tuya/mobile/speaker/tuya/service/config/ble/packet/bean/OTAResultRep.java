/*
 * Reads an OTA result reply: state comes from the second byte, and success is set only when the
 * first byte, type, is 0, so a nonzero type leaves state as it was.
 */
package com.tuya.mobile.speaker.tuya.service.config.ble.packet.bean;

public class OTAResultRep extends Reps {
    public int type; //0 如果是0才去解析下面
    public int state;

    @Override
    public void parseRep(byte[] body) {
        try {
            type = body[0] & 0xff;
            if(type ==  0) {
                state = body[1] & 0xff;
                success = true;
            }
        }catch (Exception e){
            e.printStackTrace();
        }
    }
}
