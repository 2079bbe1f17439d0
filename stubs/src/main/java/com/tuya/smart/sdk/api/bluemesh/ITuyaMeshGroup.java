/*
 * Stand-in for the maker SDK's Bluetooth mesh group face (a type only here).
 */
package com.tuya.smart.sdk.api.bluemesh;

public interface ITuyaMeshGroup {
}
