/*
 * Stand-in for the speaker vendor's mobile SDK (outside code that can't be had): its entry point,
 * with the account and the Bluetooth set-up ("binder") that the set-up screens ask.
 */
package com.qualerix.mobile.sdk;

public final class QualerixMobileSDK {

    public static final SDKAccountManager account = new SDKAccountManager();
    public static final SDKBinderManager binder = new SDKBinderManager();

    private QualerixMobileSDK() {
    }
}
