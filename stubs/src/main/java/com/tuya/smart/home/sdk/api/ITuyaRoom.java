/*
 * Stand-in for the maker SDK's home-side room face (a type only here).
 */
package com.tuya.smart.home.sdk.api;

public interface ITuyaRoom {
}
