/*
 * Mutable holder for a local control request with frame type, device id, payload, local key and
 * lpv. It has the same first five fields as TuyaLocalControlBean but no uid, opcode or sequence.
 * Every setter returns this for chaining.
 */
package com.tuya.smart.interior.hardware;

public class TuyaLocalNormalControlBean {
    private int frameTypeEnum;
    private String devId;
    private Object data;
    private String localKey;
    private String lpv;

    public int getFrameTypeEnum() {
        return frameTypeEnum;
    }

    public TuyaLocalNormalControlBean setFrameTypeEnum(int frameTypeEnum) {
        this.frameTypeEnum = frameTypeEnum;
        return this;
    }

    public String getDevId() {
        return devId;
    }

    public TuyaLocalNormalControlBean setDevId(String devId) {
        this.devId = devId;
        return this;
    }

    public Object getData() {
        return data;
    }

    public TuyaLocalNormalControlBean setData(Object data) {
        this.data = data;
        return this;
    }

    /**
     * In this class each setter comes before its getter, the reverse of the other pairs, and they
     * behave the same way.
     */
    public TuyaLocalNormalControlBean setLocalKey(String localKey) {
        this.localKey = localKey;
        return this;
    }

    public String getLocalKey() {
        return localKey;
    }

    public TuyaLocalNormalControlBean setLpv(String lpv) {
        this.lpv = lpv;
        return this;
    }

    public String getLpv() {
        return lpv;
    }
}
