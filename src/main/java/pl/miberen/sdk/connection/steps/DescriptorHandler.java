package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattDescriptor;

/**
 * GattContext's twin for descriptor callbacks: one holder, refilled on every descriptor read or
 * write and handed to the state machine with the event.
 */
class DescriptorHandler implements GattProvider {

    private BluetoothGatt gatt;
    private BluetoothGattDescriptor descriptor;
    private int status;

    DescriptorHandler update(BluetoothGatt gatt, BluetoothGattDescriptor descriptor, int status) {
        this.gatt = gatt;
        this.descriptor = descriptor;
        this.status = status;
        return this;
    }

    @Override
    public BluetoothGatt getGatt() {
        return gatt;
    }

    public BluetoothGattDescriptor getDescriptor() {
        return descriptor;
    }

    public int getStatus() {
        return status;
    }
}
