/*
 * Collects a multi-part reply, read from the primary characteristic, into the context's
 * ChunkBuffer. Each read appends its bytes. Once the buffer reports it is complete, it is trimmed
 * and CLOSE_CONNECTION is fired. At a checkpoint, progress is reported from the buffer's percent
 * and a short command frame 0x05 is written. A read that is neither complete nor at a checkpoint
 * leaves the sequence waiting for the next read.
 */
package pl.miberen.sdk.connection.steps;

import static pl.miberen.sdk.connection.steps.ConnectionState.CLOSE_CONNECTION;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;

class ResponseStep extends GattCharacteristicLocator<ChannelConfig> {

    private OnProgressCallback progressCallback;

    ResponseStep(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, ChannelConfig, GattProvider> stateMachine, ConnectionState transition, GattProvider provider) {
        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(provider.getGatt());
        var context = stateMachine.getContext();
        // The same ChunkBuffer lives in the context for the whole transfer, so chunks accumulate
        // across successive calls to handle.
        ChunkBuffer chunkBuffer = context.getState();
        chunkBuffer.append(characteristic.getValue());

        if (chunkBuffer.isComplete()) {
            chunkBuffer.trim();
            // The close event carries a null provider.
            stateMachine.handleEvent(CLOSE_CONNECTION, null);
        } else if (chunkBuffer.isCheckpoint()) {
            progressCallback.onProgress(chunkBuffer.getPercent());
            sendCommand(stateMachine, characteristic, context, provider);
        }
    }

    /**
     * The frame is only the header byte and command 0x05 plus a CRC keyed by the device address;
     * encryption and counter handling follow the same pattern as the other request writers.
     */
    private void sendCommand(StateMachine<ConnectionState, ChannelConfig, GattProvider> stateMachine, BluetoothGattCharacteristic characteristic, ChannelConfig context, GattProvider provider) {
        byte[] bytes = {
                context.isEncryptionEnabled() ? (byte) 0xBB : (byte) 0xAA,
                0x05};
        bytes = Crc16.appendCrc(stateMachine.getContext().getDeviceAddress(), bytes);
        if (context.isEncryptionEnabled()) {
            bytes = AesBlockCipher.encryptType2Bytes(bytes, context.getEncryptionCounter(), context.getEncryptionKeyBytes());
            context.incrementEncryptionCounter();
        }
        characteristic.setValue(bytes);
        provider.getGatt().writeCharacteristic(characteristic);
    }

}
