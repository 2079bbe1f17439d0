/*
 * Stand-in for the maker SDK's home member manager face (a type only here).
 */
package com.tuya.smart.home.sdk.api;

public interface ITuyaHomeMember {
}
