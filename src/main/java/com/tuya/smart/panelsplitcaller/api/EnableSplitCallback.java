package com.tuya.smart.panelsplitcaller.api;

/**
 * Told whether split panels can run: a shared base bundle is there to run them on.
 */
public interface EnableSplitCallback {
    void onResult(boolean enable);
}
