/*
 * Stand-in for the maker SDK's group model face (a type only here).
 */
package com.tuya.smart.home.sdk.api;

public interface ITuyaGroupModel {
}
