/*
 * Writes an indexed request to the primary characteristic, taking the index from the
 * TimeSetPayload context. The CRC is appended and the frame is encrypted when enabled, with 33
 * percent progress reported first.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;

class ValueCommand extends GattCharacteristicLocator<TimeSetPayload> {

    private OnProgressCallback progressCallback;

    ValueCommand(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(
        StateMachine<ConnectionState, TimeSetPayload, GattProvider> machine,
        ConnectionState state,
        GattProvider gattHolder
    ) {
        progressCallback.onProgress(33);
        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(gattHolder.getGatt());
        TimeSetPayload payload = machine.getContext();

        int packetIndex = payload.getIndex();
        // The index is sent as two bytes, high first: 300 becomes 0x01, 0x2C; bits above 16 are
        // lost.
        byte[] header = new byte[] {
            payload.isEncryptionEnabled() ? (byte) 0xBB : (byte) 0xAA,
            0x24,
            (byte) (packetIndex >> 8),
            (byte) (packetIndex & 0xff),
        };
        byte[] message = Crc16.appendCrc(payload.getDeviceAddress(), header);

        // Encryption runs after the CRC is appended, and the counter then moves by one.
        if (payload.isEncryptionEnabled()) {
            message =
                AesBlockCipher.encryptType2Bytes(message, payload.getEncryptionCounter(), payload.getEncryptionKeyBytes());
            payload.incrementEncryptionCounter();
        }

        characteristic.setValue(message);
        gattHolder.getGatt().writeCharacteristic(characteristic);
    }
}
