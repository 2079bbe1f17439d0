/*
 * Listener interface with two kinds of members: queries that return per-device data by devId, and
 * void callbacks that report received dps for a device, a sub-device named by meshId and cid, a
 * zigbee group, or an error.
 */
package com.tuya.smart.interior.hardware;

/**
 * 设备信息监听
 */
public interface ILocalDpMessageRespListener {
    /**
     * This overload adds an opcode to the devId and sequence check below.
     */
    boolean isDataUpdated(String devId, int sequence, int opcode);

    boolean isDataUpdated(String devId, int sequence);

    String getLocalKey(String devId);

    String getLpv(String devId);

    void onLocalDpReceivedSuccess(String devId, String dps);

    void onLocalDpSubDeviceReceivedSuccess(String meshId, String cid, int success, String resp);

    void onLocalDpZigbeeGroupReceivedSuccess(String meshId, String resp);

    void onLocalDpReceivedError(String devId, String exception, final String data);

}
