/*
 * Stand-in for the maker SDK's internal listener of LAN answers without data points (a type only here).
 */
package com.tuya.smart.interior.hardware;

public interface IDevResponseWithoutDpDataListener {
}
