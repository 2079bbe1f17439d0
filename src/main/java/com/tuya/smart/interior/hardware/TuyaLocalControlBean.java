/*
 * Mutable holder for one local control request: frame type, device id, payload object, local key,
 * lpv, uid, opcode and sequence. Every setter returns this, so calls chain, as in new
 * TuyaLocalControlBean().setDevId(id).setO(op).setS(seq). Int fields that are never set stay 0 and
 * object fields stay null.
 */
package com.tuya.smart.interior.hardware;

public class TuyaLocalControlBean {
    private int frameTypeEnum;
    private String devId;
    private Object data;
    private String localKey;
    private String lpv;
    private String uid;

    private int opcode;
    private int sequence;

    public int getFrameTypeEnum() {
        return frameTypeEnum;
    }

    public TuyaLocalControlBean setFrameTypeEnum(int frameTypeEnum) {
        this.frameTypeEnum = frameTypeEnum;
        return this;
    }

    public String getDevId() {
        return devId;
    }

    public TuyaLocalControlBean setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public Object getData() {
        return data;
    }

    /**
     * The data field is typed Object, so the caller and the consumer must agree on the payload's
     * real type.
     */
    public TuyaLocalControlBean setData(Object data) {
        this.data = data;
        return this;
    }

    public String getLpv() {
        return lpv;
    }

    public TuyaLocalControlBean setLpv(String lpv) {
        this.lpv = lpv;
        return this;
    }

    public String getLocalKey() {
        return localKey;
    }

    public TuyaLocalControlBean setLocalKey(String localKey) {
        this.localKey = localKey;
        return this;
    }

    public String getUid() {
        return uid;
    }

    public TuyaLocalControlBean setUid(String uid) {
        this.uid = uid;
        return this;
    }

    /**
     * The getO and setO methods read and write the opcode field.
     */
    public int getO() {
        return opcode;
    }

    public TuyaLocalControlBean setO(int opcode) {
        this.opcode = opcode;
        return this;
    }

    /**
     * The getS and setS methods read and write the sequence field, whereas in MqttControlBuilder
     * the same-named pair holds a sub-command.
     */
    public int getS() {
        return sequence;
    }

    public TuyaLocalControlBean setS(int sequence) {
        this.sequence = sequence;
        return this;
    }

}
