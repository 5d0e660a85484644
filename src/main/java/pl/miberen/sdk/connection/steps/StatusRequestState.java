/*
 * Writes a bare two-byte command, 0xAA then 0x09, to the primary characteristic after reporting
 * progress 20. No CRC is appended, no encryption is applied and the SerialNumberRequest context is
 * never read, so every call sends the same bytes.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.api.connection.OnProgressCallback;

/**
 * Sends the command {@code [0xAA][0x09]}.
 */
class StatusRequestState extends GattCharacteristicLocator<SerialNumberRequest> {
    private OnProgressCallback callback;

    StatusRequestState(OnProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, SerialNumberRequest, GattProvider> stateMachine, ConnectionState state, GattProvider context) {
        callback.onProgress(20);
        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(context.getGatt());
        characteristic.setValue(new byte[]{(byte) 0xAA, (byte) 0x09});
        context.getGatt()
                .writeCharacteristic(characteristic);
    }
}
