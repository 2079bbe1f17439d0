package com.tuya.smart.api.tab;

/**
 * A page that handles Back itself; true means the press is consumed.
 */
public interface BackPressObserver {
    boolean onBackPressed();
}
