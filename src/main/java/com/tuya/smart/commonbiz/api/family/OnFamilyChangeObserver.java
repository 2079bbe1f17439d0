package com.tuya.smart.commonbiz.api.family;

/**
 * Told when the current family shifts.
 */
public interface OnFamilyChangeObserver {
}
