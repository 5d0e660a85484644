/*
 * Writes a four-byte frame to the primary characteristic: 0xAA, 0x04, then the context's
 * maxRetries as a big-endian 16-bit value.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.statemachine.StateMachine;

class WriteArmCommandStep extends GattCharacteristicLocator<ChannelConfig> {

    @Override
    public void handle(
            final StateMachine<ConnectionState, ChannelConfig, GattProvider> stateMachine,
            final ConnectionState currentState,
            final GattProvider gattProvider) {

        try {
            final ChannelConfig context = stateMachine.getContext();
            final int maxRetries = context.getMaxRetries();

            final BluetoothGatt gatt = gattProvider.getGatt();
            final BluetoothGattCharacteristic primaryCharacteristic = getPrimaryCharacteristic(gatt);

            // For example, maxRetries 300 (0x012C) gives 0x01, 0x2C; bits above the low 16 are
            // dropped.
            primaryCharacteristic.setValue(new byte[]{(byte) 0xaa, 0x04, (byte) ((maxRetries & 0xFF00) >> 8), (byte) (maxRetries & 0xff)});
            gatt.writeCharacteristic(primaryCharacteristic);
        } catch (Exception e) {
            // Any exception in the block becomes an IllegalStateException with a fixed message and
            // no cause attached.
            throw new IllegalStateException("Error while writing ARM Command");
        }
    }
}
