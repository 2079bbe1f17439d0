/*
 * Stand-in for the maker SDK's single transfer channel face (a type only here).
 */
package com.tuya.smart.home.sdk.callback;

public interface ITuyaSingleTransfer {
}
