/*
 * Stand-in for BluetoothKit's connect callback (the library is not served): code 0 and the
 * device's services once connected, another code and no profile otherwise.
 */
package com.inuker.bluetooth.library.connect.response;

import com.inuker.bluetooth.library.model.BleGattProfile;

public interface BleConnectResponse {

    void onResponse(int code, BleGattProfile data);
}
