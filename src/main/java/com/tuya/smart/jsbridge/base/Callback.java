/*
 * Receives any number of arguments; SimpleDataBus invokes it with the posted values.
 */
package com.tuya.smart.jsbridge.base;

public interface Callback {
    void invoke(Object... args);
}
