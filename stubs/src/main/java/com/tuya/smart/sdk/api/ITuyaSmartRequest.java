/*
 * Stand-in for the maker SDK's generic cloud request face (a type only here).
 */
package com.tuya.smart.sdk.api;

public interface ITuyaSmartRequest {
}
