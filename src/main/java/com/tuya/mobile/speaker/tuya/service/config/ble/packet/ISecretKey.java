/*
 * Maps a security flag to key bytes; PackReceiver forwards every lookup to it.
 */
package com.tuya.mobile.speaker.tuya.service.config.ble.packet;

public interface ISecretKey {

    byte[] getSecretKey(int flag);
}
