package com.tuya.smart.commonbiz.api.family;

/**
 * Told when the current family's details change.
 */
public interface OnFamilyDetailObserver {
}
