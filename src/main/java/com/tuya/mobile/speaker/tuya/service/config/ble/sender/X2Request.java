/*
 * Builds a version-2 request whose frames are generated only when the worker packs it. The command
 * bytes are assembled from the sequence numbers, the code and the input, then wrapped with the
 * key, security flag and IV, and finally split into frames by Packer. The Builder copies its
 * fields into a new request and attaches the response callback.
 */
package com.tuya.mobile.speaker.tuya.service.config.ble.sender;

import com.tuya.mobile.speaker.tuya.service.config.ble.packet.Packer;
import com.tuya.mobile.speaker.tuya.service.config.ble.packet.TuyaDataPacket;

/**
 * 第二版命令请求
 * <p>
 */
public class X2Request extends XRequest {

    private int ack_sn;
    private int code;
    private byte[] input;
    private int inputLength;
    private byte[] secretKey;
    private int securityFlag;
    private byte[] iv;

    @Override
    public void pack(int sn) {
        // The base pack does nothing, so the frames are generated here from the sn that the worker
        // draws just before sending.
        super.pack(sn);
        byte[] command = TuyaDataPacket.commandGenerate(sn, ack_sn, code, input, inputLength);
        // A random IV is generated only when none was supplied, and it stays in the field, so a
        // later pack of the same request reuses it.
        if (iv == null) {
            iv = TuyaDataPacket.randomIv();
        }
        byte[] packetData = TuyaDataPacket.packetData(secretKey, securityFlag, iv, command);
        // Packer splits the packet using VERSION2, and setCommand stores the frames for the worker
        // to write in order.
        byte[][] data = Packer.packet(Coder.VERSION2, packetData, packetData.length);
        setCommand(data);
    }

    @Override
    public String toString() {
        return "X2Request@" + hashCode() + "{" +
                "ack_sn=" + ack_sn +
                "code=" + code + ", code=" + Coder.getString(code) +
                ", securityFlag=" + securityFlag +
                '}';
    }

    public static class Builder {

        private int ack_sn;
        private int code;
        private byte[] input;
        private int inputLength;
        private byte[] secretKey;
        private int securityFlag;
        private byte[] iv;
        private SnAck snAck;
        private XResponse xResponse;

        public Builder setAck_sn(int ack_sn) {
            this.ack_sn = ack_sn;
            return this;
        }

        public Builder setCode(int code) {
            this.code = code;
            return this;
        }

        public Builder setInput(byte[] input) {
            this.input = input;
            return this;
        }

        public Builder setInputLength(int inputLength) {
            this.inputLength = inputLength;
            return this;
        }

        public Builder setSecretKey(byte[] secretKey) {
            this.secretKey = secretKey;
            return this;
        }

        public Builder setSecurityFlag(int securityFlag) {
            this.securityFlag = securityFlag;
            return this;
        }

        public Builder setIv(byte[] iv) {
            this.iv = iv;
            return this;
        }


        public Builder setXResponse(XResponse xResponse) {
            this.xResponse = xResponse;
            return this;
        }

        /**
         * Creates a new request on each call, sharing the byte arrays by reference. The UUIDs,
         * level and write mode keep XRequest defaults (null, NORMAL, with response) and are set on
         * the returned request.
         */
        public X2Request builder() {
            X2Request request = new X2Request();
            request.ack_sn = ack_sn;
            request.code = code;
            request.input = input;
            request.inputLength = inputLength;
            request.secretKey = secretKey;
            request.securityFlag = securityFlag;
            request.iv = iv;
            request.setResponse(xResponse);
            return request;

        }
    }
}
