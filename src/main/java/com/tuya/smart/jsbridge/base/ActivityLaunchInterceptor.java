/*
 * Starts an activity for a result in place of the host.
 */
package com.tuya.smart.jsbridge.base;

import android.content.Intent;

public interface ActivityLaunchInterceptor {
    void startActivityForResult(Intent intent, int requestCode);
}
