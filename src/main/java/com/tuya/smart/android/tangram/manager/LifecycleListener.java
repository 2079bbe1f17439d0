/*
 * Declares one callback, onDestroy, with no arguments and no result.
 */
package com.tuya.smart.android.tangram.manager;

public interface LifecycleListener {
    void onDestroy();
}
