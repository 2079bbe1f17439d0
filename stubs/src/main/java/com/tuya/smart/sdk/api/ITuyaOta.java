/*
 * Stand-in for the maker SDK's firmware upgrade face (a type only here).
 */
package com.tuya.smart.sdk.api;

public interface ITuyaOta {
}
