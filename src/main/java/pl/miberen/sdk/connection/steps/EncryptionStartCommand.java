/*
 * Asks the device to start the encryption counter exchange by writing a two-byte command, with a
 * CRC, to the secondary characteristic.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.codec.ByteArrays;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;

class EncryptionStartCommand<CONTEXT extends CountedRequest> extends GattCharacteristicLocator<CONTEXT> {
    @Override
    public void handle(StateMachine<ConnectionState, CONTEXT, GattProvider> stateMachine, ConnectionState state,
                        GattProvider object) {
        BluetoothGattCharacteristic characteristic = getSecondaryCharacteristic(object.getGatt());
        // Concatenating a single array gives just 0xAA, 1. The CRC, computed with the device
        // address, is added next.
        byte[] request = ByteArrays.concat(new byte[][]{{(byte) 0xAA, 1}});
        characteristic.setValue(Crc16.appendCrc(stateMachine.getContext().getDeviceAddress(), request));
        object.getGatt().writeCharacteristic(characteristic);
    }
}
