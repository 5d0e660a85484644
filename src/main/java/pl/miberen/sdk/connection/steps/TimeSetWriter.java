/*
 * Writes a time-setting frame to the primary characteristic: two fixed bytes, the lower three
 * bytes of the context's high value, the low byte of its low value, and a CRC computed with the
 * device address.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.statemachine.StateMachine;

@SuppressWarnings("rawtypes")
class TimeSetWriter extends GattCharacteristicLocator<IntRangeRecord> {

    private OnProgressCallback progressCallback;

    TimeSetWriter(final OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(final StateMachine<ConnectionState,
            IntRangeRecord, GattProvider> stateMachine,
                           final ConnectionState next,
                           final GattProvider gattContext) {
        progressCallback.onProgress(33);
        final BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(
                gattContext.getGatt());
        final int timestamp = stateMachine.getContext().getHigh();
        // Only bits 0 to 23 of getHigh are sent, big-endian, e.g. 0x01123456 gives 12 34 56; a
        // getLow of 300 gives 0x2c.
        final byte[] bytes = new byte[]{
                (byte) 0xaa,
                (byte) 0x0d,
                (byte) ((timestamp & 0x00ff0000) >> 16),
                (byte) ((timestamp & 0x0000ff00) >> 8),
                (byte) (timestamp & 0x000000ff),
                (byte) (stateMachine.getContext().getLow() & 0x000000ff)
        };

        characteristic.setValue(Crc16
                .appendCrc(stateMachine.getContext().getDeviceAddress(), bytes));
        // No event is fired here; this step only issues the write.
        gattContext.getGatt().writeCharacteristic(characteristic);
    }
}
