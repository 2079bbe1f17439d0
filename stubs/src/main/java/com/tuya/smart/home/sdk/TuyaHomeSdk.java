/*
 * Stand-in for the maker's home SDK entry point (the cloud and device SDK can't be had here):
 * it hands out the in-memory managers of this stand-in.
 */
package com.tuya.smart.home.sdk;

public class TuyaHomeSdk {

    private static final TuyaUserManager userManager = new TuyaUserManager();

    public static TuyaUserManager getUserInstance() {
        return userManager;
    }
}
