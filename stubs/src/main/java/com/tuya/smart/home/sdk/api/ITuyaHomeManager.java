/*
 * Stand-in for the maker SDK's home list manager face (a type only here).
 */
package com.tuya.smart.home.sdk.api;

public interface ITuyaHomeManager {
}
