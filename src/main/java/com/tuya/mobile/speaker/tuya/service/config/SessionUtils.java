package com.tuya.mobile.speaker.tuya.service.config;

import java.security.MessageDigest;

/**
 * The session key of a BLE set-up: the MD5 of the mixed randoms and the default key.
 */
public class SessionUtils {

    /**
     * Writes the 16-byte session key of in to out; 0 on success, -1 when in is missing or out is
     * shorter than 16 bytes.
     */
    public static int ty_make_session_key(byte[] in, byte[] out) {
        if (in == null || out == null || out.length < 16) {
            return -1;
        }
        try {
            byte[] digest = MessageDigest.getInstance("MD5").digest(in);
            System.arraycopy(digest, 0, out, 0, 16);
            return 0;
        } catch (Exception e) {
            return -1;
        }
    }
}
