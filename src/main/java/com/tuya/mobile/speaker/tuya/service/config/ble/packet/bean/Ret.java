/*
 * Decodes one received BLE frame into header fields and a typed reply. parse reads the flag byte
 * and decrypts with the given key unless the flag marks the frame as unencrypted. It then splits
 * the plain body into sequence, ack, code, length, data and CRC, and checks the CRC. Only on a
 * match does it keep data and call dataParse, which picks the Reps subclass for code and lets it
 * read the data. raw must be set before parse is called, and failures are caught and printed
 * rather than thrown.
 */
package com.tuya.mobile.speaker.tuya.service.config.ble.packet.bean;

import com.tuya.mobile.speaker.tuya.service.config.ble.packet.SecurityFlag;
import com.tuya.mobile.speaker.tuya.service.config.ble.sender.Coder;
import com.tuya.mobile.speaker.tuya.service.config.utils.ByteUtil;
import com.tuya.mobile.speaker.tuya.service.config.utils.CRCUtils;
import com.tuya.mobile.speaker.tuya.service.config.utils.SecurityUtil;
import com.tuya.mobile.speaker.tuya.service.config.utils.TByteUtil;
import com.tuya.smart.android.common.utils.L;

import java.nio.ByteBuffer;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class Ret {
    private static final String TAG = "Ret";
    public int version;
    public int code;
    public byte[] iv;
    public int sn;
    public int sn_ack;
    public int length;
    public byte[] data;
    /**
     * Starts as a plain Reps so reps is not null even when parse fails or code matches no branch
     * in dataParse.
     */
    public Reps reps = new Reps();
    /**
     * Input to parse; must hold the whole frame, including the leading flag byte.
     */
    public byte[] raw;
    public int flag;

    public void parse(byte[] kCurrentSAIK){
        try {
            flag = raw[0] & 0xff;
            byte[] rawDecrypt;
            // Unencrypted frames carry the plain body directly after the flag byte; otherwise 16
            // IV bytes follow the flag and the ciphertext starts at index 17.
            if(flag == SecurityFlag.FLAG_0_NO_ENCRYPT){
                rawDecrypt = ByteUtil.subByte(raw, 1, raw.length - 1);
            }else {
                iv = ByteUtil.subByte(raw, 1, 16);
                byte[] temp = ByteUtil.subByte(raw, 17, raw.length - 17);
                // kCurrentSAIK is only read on this branch.
                rawDecrypt = SecurityUtil.decrypt(kCurrentSAIK, iv, temp);
            }
            // Plain body layout is 4-byte sn, 4-byte sn_ack, 2-byte code, 2-byte length, length
            // bytes of data, then 2-byte CRC; for example length 3 needs at least 4+4+2+2+3+2 = 17
            // bytes, and a shorter body throws BufferUnderflowException, caught below.
            ByteBuffer body = ByteBuffer.wrap(rawDecrypt);
            byte[] sn = new byte[4];
            byte[] sn_ack = new byte[4];
            byte[] code = new byte[2];
            byte[] length = new byte[2];
            body.get(sn);
            body.get(sn_ack);
            body.get(code);
            body.get(length);
            // These fields are set before the CRC is checked, so after a CRC failure they hold the
            // unverified header values while data and reps keep their earlier values.
            this.sn = TByteUtil.byte4ToInt(sn);
            this.sn_ack = TByteUtil.byte4ToInt(sn_ack);
            this.code = TByteUtil.byte2ToInt(code);
            this.length = TByteUtil.byte2ToInt(length);
            byte[] data = new byte[this.length];
            byte[] crc = new byte[2];
            body.get(data);
            body.get(crc);

            // The CRC covers the header and data in their wire order, but not the flag, the IV or
            // the CRC bytes themselves.
            List<byte[]> temp2 = new ArrayList<>();
            temp2.add(sn);
            temp2.add(sn_ack);
            temp2.add(code);
            temp2.add(length);
            temp2.add(data);

            if(Arrays.equals(crc, CRCUtils.getCRC16(ByteUtil.mergeByteList(temp2)))){
                L.i(TAG, "parse: crc success");
            }else {
                L.i(TAG, "parse: crc failed");
                return;
            }
            // data is stored only once the CRC matches, and dataParse reads it from this field.
            this.data = data;
            dataParse();
        }catch (Exception e){
            e.printStackTrace();
        }
    }

    /**
     * Chooses the reply type from code and has it parse data; an unmatched code leaves reps as it
     * was, and an exception thrown by a parser reaches the catch in parse.
     */
    private void dataParse(){
        if(this.code == Coder.FUN_SENDER_DEVICE_INFO){
            reps = new DeviceInfoRep();
            reps.parseRep(data);
        } else if (this.code == Coder.FUN_SENDER_PAIR) {
            reps = new PairRep();
            reps.parseRep(data);
        } else if (this.code == Coder.FUN_SENDER_UNBIND) {
            reps = new UnbindRep();
            reps.parseRep(data);
        } else if (this.code == Coder.FUN_SENDER_DEVICE_RESET){
            reps = new ResetRep();
            reps.parseRep(data);
        } else if (this.code == Coder.FUN_SENDER_DPS) {
            reps = new DpsSendRep();
            reps.parseRep(data);
        } else if (this.code == Coder.FUN_SENDER_DEVICE_STATUS){
            reps = new DeviceStatusSendRep();
            reps.parseRep(data);
        } else if (this.code == Coder.FUN_RECEIVE_TIME1_REQ) {
            reps = new Time1ReqRep();
            reps.parseRep(data);
        } else if (this.code == Coder.FUN_RECEIVE_TIME2_REQ) {
            reps = new Time2ReqRep();
            reps.parseRep(data);
        } else if (this.code == Coder.FUN_SENDER_OTA_START) {
            reps = new OTAStartRep();
            reps.parseRep(data);
        } else if (this.code == Coder.FUN_SENDER_OTA_FILE) {
            reps = new OTAFileRep();
            reps.parseRep(data);
        } else if (this.code == Coder.FUN_SENDER_OTA_OFFSET) {
            reps = new OTAOffsetRep();
            reps.parseRep(data);
        } else if (this.code == Coder.FUN_SENDER_OTA_UPGRADE) {
            reps = new OTASendRep();
            reps.parseRep(data);
        } else if (this.code == Coder.FUN_SENDER_OTA_OVER) {
            reps = new OTAResultRep();
            reps.parseRep(data);
        } else if (this.code == Coder.FUN_SENDER_FORCE_UNBIND) {
            reps = new UnbindForceRep();
            reps.parseRep(data);
        } else if (this.code == Coder.FUN_SENDER_WIFI_INFO) {
            reps = new SendWiFiInfoRep();
            reps.parseRep(data);
        } else if (this.code == Coder.FUN_RECEIVE_CONFIG_RESULT) {
            reps = new WiFiConfigResultRep();
            reps.parseRep(data);
        }
    }

    /**
     * Leaves out iv, data and raw; the reps part uses whatever toString the chosen reply type has.
     */
    @Override
    public String toString() {
        return "Ret{" +
                "version=" + version +
                ", code=" + code +
                ", sn_ack=" + sn_ack +
                ", sn=" + sn +
                ", length=" + length +
                ", flag=" + flag +
                ", reps=" + reps +
                '\n'+'}';
    }
}
