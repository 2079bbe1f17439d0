/*
 * Writes frames to a BLE characteristic, with or without response; SendWorkerThread treats false
 * as failure.
 */
package com.tuya.mobile.speaker.tuya.service.config.ble.sender;

import java.util.UUID;

/**
 * 写入命令的接口
 * <p>
 */
public interface IWriter {

    boolean writeFrame(UUID serviceUuid, UUID characterUuid, byte[] value);

    boolean writeFrameNoResponse(UUID serviceUuid, UUID characterUuid, byte[] value);

    void checkStateLock();
}
