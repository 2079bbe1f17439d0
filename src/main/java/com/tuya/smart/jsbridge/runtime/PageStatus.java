/*
 * The three page lifecycle states: loaded, shown and hidden.
 */
package com.tuya.smart.jsbridge.runtime;

public enum PageStatus {
    ON_LOAD, ON_SHOW, ON_HIDE
}
