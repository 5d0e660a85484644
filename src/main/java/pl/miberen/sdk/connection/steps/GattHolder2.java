package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGatt;

/**
 * Returns the BluetoothGatt given at construction for the life of the holder.
 */
class GattHolder2 implements GattProvider {

    private BluetoothGatt gatt;

    GattHolder2(final BluetoothGatt gatt, final int MTU) {
        this.gatt = gatt;
    }

    @Override
    public BluetoothGatt getGatt() {
        return gatt;
    }
}
