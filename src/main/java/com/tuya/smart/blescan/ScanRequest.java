package com.tuya.smart.blescan;

/**
 * One scan wanted from ITuyaBleScanner.
 */
public class ScanRequest {
}
