/*
 * Writes a fixed three-byte frame to the write characteristic: the plain-frame marker 0xAA (-86),
 * then 8 and 17. It appends no CRC, does not consult the context's encryption state, and fires no
 * state event itself.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.statemachine.StateMachine;

class InitiateStep<C extends ValueHolder> extends GattCharacteristicLocator<C> {

    @Override
    public void handle(final StateMachine<ConnectionState, C, GattProvider> stateMachine, final ConnectionState currentState, final GattProvider gattProvider) {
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
