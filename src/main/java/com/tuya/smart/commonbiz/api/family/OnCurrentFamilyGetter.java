package com.tuya.smart.commonbiz.api.family;

/**
 * Waits for the current family's information that the family service was asked for.
 */
public interface OnCurrentFamilyGetter {
}
