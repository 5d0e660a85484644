/*
 * Writes a fixed two-byte value, -86 followed by 1, to the write characteristic of the connected
 * GATT. It adds no CRC and no encryption, unlike ReadResponseState.writeResponse, which sends the
 * same plain-session bytes with a CRC appended.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.statemachine.StateMachine;

class AckState extends GattCharacteristicLocator<FirmwareUpdate> {
    @Override
    public void handle(StateMachine<ConnectionState, FirmwareUpdate, GattProvider> stateMachine, ConnectionState connectionState, GattProvider gattProvider) {
        BluetoothGatt gatt = gattProvider.getGatt();
        BluetoothGattCharacteristic characteristic = getWriteCharacteristic(gatt);
        byte[] buffer = new byte[2];
        buffer[0] = (byte) -86;
        buffer[1] = 1;
        characteristic.setValue(buffer);
        gattProvider.getGatt().writeCharacteristic(characteristic);
    }
}
