/*
 * Stores the BluetoothGatt passed to withGatt for readers using GattProvider; withGatt discards
 * status and newState and returns this for chaining.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGatt;

class GattHolder implements GattProvider {

    private BluetoothGatt gatt;

    @Override
    public BluetoothGatt getGatt() {
        return gatt;
    }

    GattHolder withGatt(final BluetoothGatt gatt, final int status, final int newState) {
        this.gatt = gatt;
        return this;
    }
}
