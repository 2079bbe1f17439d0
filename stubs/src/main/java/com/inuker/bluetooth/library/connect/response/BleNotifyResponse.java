/*
 * Stand-in for BluetoothKit's notification callback (the library is not served): onResponse says
 * whether notifications were switched on (0) or not; onNotify brings each value the device sends.
 */
package com.inuker.bluetooth.library.connect.response;

import java.util.UUID;

public interface BleNotifyResponse {

    void onNotify(UUID service, UUID character, byte[] value);

    void onResponse(int code);
}
