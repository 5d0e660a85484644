/*
 * Reports progress 33, then writes to the primary characteristic a header of 0xAA, 0x03 and the
 * context number as two big-endian bytes, followed directly by the encoded label.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.ByteArrays;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.statemachine.StateMachine;

class WriteStringStep extends GattCharacteristicLocator<NamedNumber> {

    private OnProgressCallback progressCallback;

    WriteStringStep(final OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(
            final StateMachine<ConnectionState, NamedNumber, GattProvider> stateMachine,
            final ConnectionState currentState,
            final GattProvider gattProvider) {

        progressCallback.onProgress(33);
        final BluetoothGatt gatt = gattProvider.getGatt();
        final BluetoothGattCharacteristic primaryCharacteristic = getPrimaryCharacteristic(gatt);

        final String alarmName = stateMachine.getContext().getLabel2();
        final int threshold = stateMachine.getContext().getNumber();
        // For example, 1000 (0x03E8) gives 0x03, 0xE8; a negative number such as -1 gives 0xFF,
        // 0xFF because >> keeps the sign.
        final byte[] dataToSend = new byte[]{(byte) 0xaa, 0x03, (byte) (threshold >> 8), (byte) (threshold & 0xff)};
        final byte[] bytes = ByteFormatter.encodeString(alarmName);

        // No length field separates header and label, so the label's length is implied only by the
        // total size of the value.
        primaryCharacteristic.setValue(ByteArrays.concat(dataToSend, bytes));
        gattProvider.getGatt().writeCharacteristic(primaryCharacteristic);
    }

}
