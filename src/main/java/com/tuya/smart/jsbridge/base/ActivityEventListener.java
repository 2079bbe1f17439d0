/*
 * Receives onActivityResult calls passed on from the host activity.
 */
package com.tuya.smart.jsbridge.base;

import android.content.Intent;

public interface ActivityEventListener {
    void onActivityResult(int requestCode, int resultCode, Intent data);
}
