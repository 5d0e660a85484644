/*
 * Writes the three bytes 0xAA, 2 and the context's chunk count to the write characteristic.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.statemachine.StateMachine;

class FirmwareChunkCountCommand extends GattCharacteristicLocator<FirmwareUpdate> {

    @Override
    public void handle(StateMachine<ConnectionState, FirmwareUpdate, GattProvider> stateMachine, ConnectionState connectionState, GattProvider gattHolder) {
        BluetoothGattCharacteristic characteristic = getWriteCharacteristic(gattHolder.getGatt());
        FirmwareUpdate ctx = stateMachine.getContext();
        // Only the low 8 bits of the count fit; 300 chunks would be sent as 44.
        characteristic.setValue(new byte[]{(byte) 0xAA, 2, (byte) ctx.getChunkCount()});
        gattHolder.getGatt().writeCharacteristic(characteristic);
    }
}
