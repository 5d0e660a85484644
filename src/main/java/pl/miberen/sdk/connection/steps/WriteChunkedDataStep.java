/*
 * Sends the current firmware chunk in 20-byte writes, one per call, using the page retry count as
 * the index of the next piece. Once every piece of the chunk has gone out, it advances to the next
 * page and fires GOTO after 100 ms on the main looper. When the update reports finished, it fires
 * NEXT_STATE instead and writes nothing.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;

import java.util.Arrays;

import pl.miberen.sdk.statemachine.StateMachine;

class WriteChunkedDataStep extends GattCharacteristicLocator<FirmwareUpdate> {

    @Override
    public void handle(StateMachine<ConnectionState, FirmwareUpdate, GattProvider> stateMachine, ConnectionState event, GattProvider context) {
        BluetoothGattCharacteristic characteristic = getReadCharacteristic(context.getGatt());

        FirmwareUpdate firmwareUpdate = stateMachine.getContext();
        if (firmwareUpdate.isFinished()) {
            stateMachine.handleEvent(ConnectionState.NEXT_STATE, context);
            return;
        }

        // the chunk is sent in 20-byte pieces
        byte[] chunk = firmwareUpdate.getChunk();
        // Example with a 50-byte chunk: counts 0, 1 and 2 send bytes 0-20, 20-40 and 40-50 (end
        // clamped). At count 3 the offset of 60 passes the end, so the page advances.
        int offset = firmwareUpdate.getPageRetries() * 20;
        if (offset >= chunk.length) {
            firmwareUpdate.advancePage();
            // Posted rather than fired directly, so the next page begins on the main thread after
            // a 100 ms pause.
            new Handler(Looper.getMainLooper()).postDelayed(
                    () -> stateMachine.handleEvent(ConnectionState.GOTO, context),
                    100
            );
            return;
        }
        int end = (firmwareUpdate.getPageRetries() + 1) * 20;

        if (end > chunk.length) {
            end = chunk.length;
        }
        characteristic.setValue(Arrays.copyOfRange(chunk, offset, end));
        characteristic.setValue(Arrays.copyOfRange(chunk, offset, end));
        // Incremented before the write so the next call sends the following piece.
        firmwareUpdate.incrementPageRetries();
        context.getGatt().writeCharacteristic(characteristic);
    }
}
