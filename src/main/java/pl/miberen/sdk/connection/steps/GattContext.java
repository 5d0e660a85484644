/*
 * A reusable holder for the gatt, characteristic and status from the latest GATT callback, handed
 * to step handlers as their GattProvider.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

class GattContext implements GattProvider {

    private BluetoothGatt gatt;
    private BluetoothGattCharacteristic characteristic;
    private int status;

    /**
     * Overwrites all three fields and returns this same instance, so one object is reused for
     * every callback; a handler that needs the values must read them before the next update
     * replaces them.
     */
    GattContext update(BluetoothGatt gatt, BluetoothGattCharacteristic characteristic, int status) {
        this.gatt = gatt;
        this.characteristic = characteristic;
        this.status = status;
        return this;
    }

    @Override
    public BluetoothGatt getGatt() {
        return gatt;
    }

    public BluetoothGattCharacteristic getCharacteristic() {
        return characteristic;
    }

    public int getStatus() {
        return status;
    }
}
