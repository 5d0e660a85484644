/*
 * Writes a request built from the TaggedTask context to the secondary characteristic after
 * reporting 33% progress. The frame is a two-byte prefix, the bytes keyFromString16 derives from
 * the label, and a CRC computed with the device address. When encryption is on, the whole frame
 * goes through encryptType2Bytes and the context counter advances by the number of blocks in the
 * result.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteArrays;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;

class SendEncryptedRequestStep extends GattCharacteristicLocator<TaggedTask> {
    private OnProgressCallback progressCallback;

    SendEncryptedRequestStep(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, TaggedTask, GattProvider> stateMachine,
                        ConnectionState state,
                        GattProvider context) {
        progressCallback.onProgress(33);
        final BluetoothGattCharacteristic characteristic = getSecondaryCharacteristic(context.getGatt());

        TaggedTask constraint = stateMachine.getContext();
        byte[] prefix = {constraint.isEncryptionEnabled() ? (byte) 0xbb : (byte) 0xaa, 0x07};
        byte[] countBytes = AesBlockCipher.keyFromString16(constraint.getLabel());
        byte[] payload = Crc16.appendCrc(constraint.getDeviceAddress(), ByteArrays.concat(prefix, countBytes));
        if (constraint.isEncryptionEnabled()) {
            payload = AesBlockCipher.encryptType2Bytes(payload, constraint.getEncryptionCounter(), constraint.getEncryptionKeyBytes());
            // Advancing by the block count of the encrypted frame keeps the shared counter in step
            // for the next encrypted exchange.
            constraint.advanceCounter(AesBlockCipher.payloadBlockCount(payload));
        }

        characteristic.setValue(payload);
        context.getGatt().writeCharacteristic(characteristic);
    }
}
