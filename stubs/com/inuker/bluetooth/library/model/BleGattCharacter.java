// Stand-in for BluetoothKit (not served by any registry here): one GATT characteristic of a
// connected device.
package com.inuker.bluetooth.library.model;

import java.util.UUID;

public class BleGattCharacter {

    private final UUID uuid;
    private final int property;

    public BleGattCharacter(UUID uuid, int property) {
        this.uuid = uuid;
        this.property = property;
    }

    public UUID getUuid() {
        return uuid;
    }

    /** BluetoothGattCharacteristic.PROPERTY_* bits. */
    public int getProperty() {
        return property;
    }
}
