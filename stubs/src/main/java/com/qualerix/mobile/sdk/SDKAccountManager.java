/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): its account, with
 * the vendor session's token; null while there is no vendor session.
 */
package com.qualerix.mobile.sdk;

public class SDKAccountManager {

    private String token;

    SDKAccountManager() {
    }

    public String getToken() {
        return token;
    }
}
