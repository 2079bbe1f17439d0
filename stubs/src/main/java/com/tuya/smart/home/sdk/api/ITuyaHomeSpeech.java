/*
 * Stand-in for the maker SDK's speech face (a type only here).
 */
package com.tuya.smart.home.sdk.api;

public interface ITuyaHomeSpeech {
}
