/*
 * Builds one 19-byte firmware chunk frame and writes it to the write characteristic. The
 * FirmwareUpdate's getErrors count is both the frame's third byte and the index of the 16-byte
 * hash slice. Its offset feeds the cipher and is then advanced.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import java.nio.ByteBuffer;
import java.util.Arrays;

import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.statemachine.StateMachine;

/**
 * Sending encrypted data packet to the device.
 */
class SendDataChunkStep extends GattCharacteristicLocator<FirmwareUpdate> {
    private static final int CHUNK_LENGTH = 16;

    @Override
    public void handle(StateMachine<ConnectionState, FirmwareUpdate, GattProvider> stateMachine,
                        ConnectionState state,
                        GattProvider context) {
        final BluetoothGattCharacteristic characteristic = getWriteCharacteristic(context.getGatt());

        FirmwareUpdate firmwareUpdate = stateMachine.getContext();
        byte[] firstByte = new byte[]{(byte) 0xaa, 0x05, (byte) firmwareUpdate.getErrors()};
        ByteBuffer payload = ByteBuffer.allocate(firstByte.length + CHUNK_LENGTH);
        payload.put(firstByte);
        // With getErrors() at 1 the slice is hash bytes 16 to 31. copyOfRange pads with zeros past
        // the hash's end and throws if the start lies beyond it.
        byte[] hashPart = Arrays.copyOfRange(firmwareUpdate.getHash(), firmwareUpdate.getErrors() * CHUNK_LENGTH, (firmwareUpdate.getErrors() + 1) * CHUNK_LENGTH);
        payload.put(hashPart);
        int offset = firmwareUpdate.getOffset();
        byte[] sessionKey = firmwareUpdate.getSessionKey();
        byte[] data = AesBlockCipher.encryptSuffix(payload.array(), 3, offset, sessionKey);
        // The offset is read before this increment, so each frame uses the value left by the
        // previous call.
        firmwareUpdate.incrementOffset();

        characteristic.setValue(data);
        context.getGatt().writeCharacteristic(characteristic);
    }
}
