/*
 * Stand-in for BluetoothKit's connection-state listener (the library is not served); the stand-in
 * reports a lost link as status 32.
 */
package com.inuker.bluetooth.library.connect.listener;

public interface BleConnectStatusListener {

    void onConnectStatusChanged(String mac, int status);
}
