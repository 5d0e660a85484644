/*
 * Collects a multi-part reply into the ChunkBuffer held by the ChannelConfig context, appending
 * each value that arrives with the GattContext event. When the buffer reports completion it is
 * trimmed and CLOSE_CONNECTION is fired. At a checkpoint the percent is reported and 0xaa 0x05 is
 * written to ask for more. Otherwise nothing happens until the next value arrives.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.api.connection.OnProgressCallback;

class ReadStatusStep extends GattCharacteristicLocator<ChannelConfig> {

    private OnProgressCallback progressCallback;

    ReadStatusStep(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, ChannelConfig, GattProvider> stateMachine, ConnectionState event, GattProvider context) {
        BluetoothGattCharacteristic characteristic = ((GattContext) context).getCharacteristic();
        ChunkBuffer buffer = stateMachine.getContext().getState();
        buffer.append(characteristic.getValue());
        if (buffer.isComplete()) {
            // Trimmed before CLOSE_CONNECTION so the handlers that follow see the final buffer
            // contents.
            buffer.trim();
            stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, null);
        } else if (buffer.isCheckpoint()){
            progressCallback.onProgress(buffer.getPercent());
            characteristic.setValue(new byte[] { (byte) 0xaa, (byte) 0x05 });
            context.getGatt().writeCharacteristic(characteristic);
        }
    }
}
