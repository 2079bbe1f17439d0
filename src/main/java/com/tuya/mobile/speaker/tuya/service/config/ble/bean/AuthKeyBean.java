/*
 * Plain holder for an encrypted auth key and a random value, with a toString printing both; @Keep
 * preserves it through code shrinking.
 */
package com.tuya.mobile.speaker.tuya.service.config.ble.bean;

import androidx.annotation.Keep;

@Keep
public class AuthKeyBean {
    public String encryptedAuthKey;
    public String random;

    @Override
    public String toString() {
        return "AuthKeyBean{" +
                "encryptedAuthKey='" + encryptedAuthKey + '\'' +
                ", random='" + random + '\'' +
                '}';
    }
}
