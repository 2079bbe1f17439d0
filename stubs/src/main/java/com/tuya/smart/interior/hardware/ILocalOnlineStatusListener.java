/*
 * Stand-in for the maker SDK's internal listener of LAN online states (a type only here).
 */
package com.tuya.smart.interior.hardware;

public interface ILocalOnlineStatusListener {
}
