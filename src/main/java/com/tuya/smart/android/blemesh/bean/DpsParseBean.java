/*
 * Holds an opcode and parameter bytes, copying the array on both set and get so callers never
 * share it.
 */
package com.tuya.smart.android.blemesh.bean;

public class DpsParseBean {
    private byte opCode; //亲求opcode
    private byte[] params; // 请求参数

    public DpsParseBean() {

    }

    public byte getOpCode() {
        return opCode;
    }

    public byte[] getParams() {
        if (params != null) {
            return params.clone();
        }
        return null;
    }

    public void setParams(byte[] params) {
        // The argument must be non-null, since clone is called on it directly.
        this.params = params.clone();
    }

    public void setOpCode(byte opCode) {
        this.opCode = opCode;
    }

}
