/*
 * Receives the host's resume, pause, stop and destroy events.
 */
package com.tuya.smart.jsbridge.base;

public interface LifecycleEventListener {
    void onHostResume();

    void onHostPause();

    void onHostStop();

    void onHostDestroy();
}
