/*
 * BaseReceiver that delegates every key lookup to the ISecretKey passed to its constructor.
 */
package com.tuya.mobile.speaker.tuya.service.config.ble.packet;

public class PackReceiver extends BaseReceiver {

    private ISecretKey key;

    public PackReceiver(ISecretKey key) {
        this.key = key;
    }

    @Override
    byte[] getSecretKey(int flag) {
        return key.getSecretKey(flag);
    }
}
