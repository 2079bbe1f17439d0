/*
 * Mutable parameter holder passed to IMqttServer.publishDevice to describe one device publish:
 * topic, pv string, payload, sequence number, local key, protocol, timestamp, opcode and
 * sub-command. Every setter returns this, so a request is built by chaining. It has no build
 * method, so the consumer reads the getters directly.
 */
package com.tuya.smart.interior.mqtt;

public class MqttControlBuilder {
    private String topicId;
    private String pv;
    private Object data;
    /**
     * 用户自己控制的Sn
     */
    private int sequenceNumber = -1;
    private String localKey;
    private int protocol;
    private int timestamp;

    private int opcode;
    private int subCommand;

    public String getTopicId() {
        return topicId;
    }

    public MqttControlBuilder setTopicId(String topicId) {
        this.topicId = topicId;
        return this;
    }

    public Object getData() {
        return data;
    }

    public MqttControlBuilder setData(Object data) {
        this.data = data;
        return this;
    }

    public String getPv() {
        return pv;
    }

    public MqttControlBuilder setPv(String pv) {
        this.pv = pv;
        return this;
    }

    /**
     * The getSn method returns -1 unless setSn was called, because the field starts at -1, while
     * every other int field starts at 0.
     */
    public int getSn() {
        return sequenceNumber;
    }

    public MqttControlBuilder setSn(int sequenceNumber) {
        this.sequenceNumber = sequenceNumber;
        return this;
    }

    public String getLocalKey() {
        return localKey;
    }

    public MqttControlBuilder setLocalKey(String localKey) {
        this.localKey = localKey;
        return this;
    }

    public int getProtocol() {
        return protocol;
    }

    public MqttControlBuilder setProtocol(int protocol) {
        this.protocol = protocol;
        return this;
    }

    /**
     * The getT and setT methods hold the timestamp as a signed 32-bit int.
     */
    public int getT() {
        return timestamp;
    }

    public MqttControlBuilder setT(int timestamp) {
        this.timestamp = timestamp;
        return this;
    }

    public int getO() {
        return opcode;
    }

    public MqttControlBuilder setO(int opcode) {
        this.opcode = opcode;
        return this;
    }

    /**
     * Here getS and setS hold the sub-command, and getO and setO hold the opcode.
     */
    public int getS() {
        return subCommand;
    }

    public MqttControlBuilder setS(int subCommand) {
        this.subCommand = subCommand;
        return this;
    }
}
