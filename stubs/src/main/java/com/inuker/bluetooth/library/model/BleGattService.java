/*
 * Stand-in for BluetoothKit's GATT service (the library is not served): its UUID and
 * characteristics.
 */
package com.inuker.bluetooth.library.model;

import java.util.ArrayList;
import java.util.List;
import java.util.UUID;

public class BleGattService {

    private final UUID uuid;
    private final List<BleGattCharacter> characters = new ArrayList<>();

    public BleGattService(UUID uuid, UUID... characters) {
        this.uuid = uuid;
        for (UUID character : characters) {
            this.characters.add(new BleGattCharacter(character));
        }
    }

    public UUID getUUID() {
        return uuid;
    }

    public List<BleGattCharacter> getCharacters() {
        return new ArrayList<>(characters);
    }
}
