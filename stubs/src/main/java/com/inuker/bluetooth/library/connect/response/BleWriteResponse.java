/*
 * Stand-in for BluetoothKit's write callback (the library is not served): 0 when the device took
 * the value.
 */
package com.inuker.bluetooth.library.connect.response;

public interface BleWriteResponse {

    void onResponse(int code);
}
