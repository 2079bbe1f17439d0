/*
 * Plugin contract through which callers obtain an ITuyaBleManager.
 */
package com.tuya.smart.interior.api;

import com.tuya.smart.android.ble.ITuyaBleManager;

public interface ITuyaBlePlugin {
     ITuyaBleManager getTuyaBleManager();
}
