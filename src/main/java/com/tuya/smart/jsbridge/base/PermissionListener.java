/*
 * Receives permission request results and answers with a boolean.
 */
package com.tuya.smart.jsbridge.base;

public interface PermissionListener {
    boolean onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults);
}
