/*
 * Writes the two-byte status request 0xaa 0x08 to the primary characteristic, with no CRC
 * appended, unlike the other request writers.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.statemachine.StateMachine;

class WriteStatusRequestStep extends GattCharacteristicLocator<ChannelConfig> {

    @Override
    public void handle(StateMachine<ConnectionState, ChannelConfig, GattProvider> stateMachine, ConnectionState event, GattProvider context) {
        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(context.getGatt());
        characteristic.setValue(new byte[] { (byte) 0xaa, (byte) 0x08 });
        context.getGatt().writeCharacteristic(characteristic);
    }
}
