/*
 * Wraps a BluetoothGatt so that steps can reach it through GattProvider; getGatt returns the
 * instance given to the constructor.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGatt;

class DiscoveredGattHolder implements GattProvider {

    private BluetoothGatt gatt;

    DiscoveredGattHolder(final BluetoothGatt gatt, final int status) {
        this.gatt = gatt;
    }

    @Override
    public BluetoothGatt getGatt() {
        return gatt;
    }
}
