/*
 * Stand-in for the maker SDK's timer manager face (a type only; nothing calls its members).
 */
package com.tuya.smart.sdk.api;

public interface ITuyaTimer {
}
