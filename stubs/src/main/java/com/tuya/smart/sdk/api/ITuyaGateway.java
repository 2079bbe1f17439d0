/*
 * Stand-in for the maker SDK's gateway face (a type only here).
 */
package com.tuya.smart.sdk.api;

public interface ITuyaGateway {
}
