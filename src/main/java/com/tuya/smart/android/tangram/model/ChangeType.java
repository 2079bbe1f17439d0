/*
 * The three kinds of change a config key can go through.
 */
package com.tuya.smart.android.tangram.model;

public enum ChangeType {
    CHANGE, DELETE, INSERT
}
