/*
 * Sends the next 16-byte slice of the context's public key, starting at byte 24, as a 19-byte
 * frame on the write characteristic. The success counter serves as the page index. Each call
 * advances that counter after the write is queued, so repeated calls walk the key one page at a
 * time.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import java.nio.ByteBuffer;
import java.util.Arrays;

import pl.miberen.sdk.statemachine.StateMachine;

/**
 * Writes one 16-byte chunk of the context's data, taken from offset 24 on.
 *
 * Frame layout (19 bytes, no CRC):
 * bytes [0] – header 0xAA; [1] – command 0x03; [2] – chunk index; [3..18] – chunk
 */
class MemoryPageWriteState extends GattCharacteristicLocator<FirmwareUpdate> {


    @Override
    public void handle(StateMachine<ConnectionState, FirmwareUpdate, GattProvider> stateMachine, ConnectionState state, GattProvider context) {
        BluetoothGattCharacteristic characteristic = getWriteCharacteristic(context.getGatt());
        FirmwareUpdate firmwareUpdate = stateMachine.getContext();
        int pageOffset = firmwareUpdate.getSuccesses();
        // Example: successes 2 gives bytes 56 to 71, with end index 72 exclusive.
        // Arrays.copyOfRange zero-fills past the key's end and throws if the start lies beyond it.
        int startBlockIndex = 24 + pageOffset * 16;
        int endBlockIndex = 24 + (pageOffset + 1) * 16;
        byte[] block = Arrays.copyOfRange(firmwareUpdate.getPublicKey(), startBlockIndex, endBlockIndex);
        // The page index is cast to a byte, so it wraps after 255.
        byte[] header = {(byte) 0xAA, 3,
                (byte) pageOffset};
        ByteBuffer payloadWithHeader = ByteBuffer.allocate(header.length + block.length);
        payloadWithHeader.put(header);
        payloadWithHeader.put(block);
        characteristic.setValue(payloadWithHeader.array());
        context.getGatt()
                .writeCharacteristic(characteristic);
        // The counter advances once writeCharacteristic has been called, whatever its boolean
        // result.
        firmwareUpdate.incrementSuccesses();
    }
}
