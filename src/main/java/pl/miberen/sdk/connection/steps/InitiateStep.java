package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.statemachine.StateMachine;

/**
 * Writes a fixed three-byte frame to the write characteristic. It is always plain (0xAA), with no
 * CRC or encryption, so it does not depend on the context.
 */
class InitiateStep extends GattCharacteristicLocator<ValueHolder> {

    @Override
    public void handle(final StateMachine<ConnectionState, ValueHolder, GattProvider> stateMachine, final ConnectionState currentState, final GattProvider gattProvider) {
        final BluetoothGattCharacteristic gattCharacteristic = getWriteCharacteristic(gattProvider.getGatt());
        final byte[] command = new byte[]{
                -86,
                8,
                17
        };
        gattCharacteristic.setValue(command);
        gattProvider.getGatt().writeCharacteristic(gattCharacteristic);
    }
}
