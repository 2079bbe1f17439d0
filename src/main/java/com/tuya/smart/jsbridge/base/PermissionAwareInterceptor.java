/*
 * Asks for permissions under a request code, reporting back to a listener.
 */
package com.tuya.smart.jsbridge.base;

public interface PermissionAwareInterceptor {
    void requestPermissions(String[] permissions, int requestCode, PermissionListener listener);
}
