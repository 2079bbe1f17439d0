/*
 * Stand-in for the maker SDK's request signing: a SHA-256 digest of the request's parameters in
 * key order together with the API name and version.
 */
package com.tuya.sdk.network;

import com.tuya.smart.android.network.TuyaApiParams;

import java.nio.charset.StandardCharsets;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Map;
import java.util.TreeMap;

public final class TuyaApiSignManager {

    private TuyaApiSignManager() {
    }

    public static String generateSignature(Map<String, String> params, TuyaApiParams apiParams) {
        StringBuilder text = new StringBuilder(apiParams.getApiName()).append('|').append(apiParams.getApiVersion());
        for (Map.Entry<String, String> entry : new TreeMap<>(params).entrySet()) {
            text.append('|').append(entry.getKey()).append('=').append(entry.getValue());
        }
        try {
            StringBuilder hex = new StringBuilder();
            for (byte b : MessageDigest.getInstance("SHA-256").digest(text.toString().getBytes(StandardCharsets.UTF_8))) {
                hex.append(String.format("%02x", b));
            }
            return hex.toString();
        } catch (NoSuchAlgorithmException e) {
            throw new IllegalStateException(e);
        }
    }
}
