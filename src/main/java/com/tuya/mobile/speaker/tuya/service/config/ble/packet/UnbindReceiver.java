/*
 * BaseReceiver that supplies a key only for security flag 1, using the bytes from
 * setEncryptedAuthKey; any other flag yields null for Ret.parse.
 */
package com.tuya.mobile.speaker.tuya.service.config.ble.packet;

public class UnbindReceiver extends BaseReceiver {

    private byte[] encryptedAuthKey;

    /**
     * Must be called before a flag-1 message completes, or that message is parsed with a null key.
     */
    public void setEncryptedAuthKey(byte[] data) {
        this.encryptedAuthKey = data;
    }

    @Override
    byte[] getSecretKey(int flag) {
        return flag == SecurityFlag.FLAG_1_KEY1 ?
                (encryptedAuthKey != null ?
                        encryptedAuthKey :
                        null) :
                null;
    }
}
