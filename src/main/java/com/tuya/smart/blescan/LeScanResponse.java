/*
 * Callback for scan start, stop and cancel, and for found devices.
 */
package com.tuya.smart.blescan;

public interface LeScanResponse {

    void onDeviceFounded(ScanLeBean scanLeBean);

    void onScanStart();

    void onScanStop();

    void onScanCancel();
}
