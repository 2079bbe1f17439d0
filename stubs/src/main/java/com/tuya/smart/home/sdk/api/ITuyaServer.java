/*
 * Stand-in for the maker SDK's server face (a type only here).
 */
package com.tuya.smart.home.sdk.api;

public interface ITuyaServer {
}
