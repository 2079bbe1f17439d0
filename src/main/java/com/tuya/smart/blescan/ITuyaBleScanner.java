/*
 * Scanner contract driven by adding and removing ScanRequest objects.
 */
package com.tuya.smart.blescan;

public interface ITuyaBleScanner {
    void addScanRequest(ScanRequest request);

    void removeScanRequest(ScanRequest request);

    void stopScan();

    void clearCache();
}
