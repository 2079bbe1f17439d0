package com.tuya.mobile.speaker.tuya.service.config.ble.packet;

public class UnbindReceiver extends BaseReceiver {

    private byte[] encryptedAuthKey;

    public void setEncryptedAuthKey(byte[] data) {
        this.encryptedAuthKey = data;
    }

    @Override
    byte[] getSecretKey(int flag) {
        return flag == 1 ?
                (encryptedAuthKey != null ?
                        encryptedAuthKey :
                        null) :
                null;
    }
}
