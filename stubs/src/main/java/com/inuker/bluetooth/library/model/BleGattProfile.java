/*
 * Stand-in for BluetoothKit's GATT profile (the library is not served): the services that a
 * connected device offers.
 */
package com.inuker.bluetooth.library.model;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleGattProfile {

    private final List<BleGattService> services = new ArrayList<>();

    public BleGattProfile(List<BleGattService> services) {
        this.services.addAll(services);
    }

    public List<BleGattService> getServices() {
        return new ArrayList<>(services);
    }

    public BleGattService getService(UUID uuid) {
        for (BleGattService service : services) {
            if (service.getUUID().equals(uuid)) {
                return service;
            }
        }
        return null;
    }
}
