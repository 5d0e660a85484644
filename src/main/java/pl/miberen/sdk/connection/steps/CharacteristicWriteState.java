/*
 * Builds one frame and writes it to the secondary characteristic of the connected device. The
 * frame starts as a two-byte header, goes through Crc16.appendCrc together with the device address
 * and, when encryption is on, is encrypted with the context's current counter and key.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.api.connection.OnProgressCallback;

/**
 * Sets new value of the characteristic and writes it to the BLE device.
 */
class CharacteristicWriteState extends GattCharacteristicLocator<SimpleConfig> {

    private OnProgressCallback callback;

    CharacteristicWriteState(OnProgressCallback callback) {
        this.callback = callback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, SimpleConfig, GattProvider> stateMachine,
                        ConnectionState type,
                        GattProvider gattProvider) {
        // Progress 33 is reported before the frame is built and written.
        callback.onProgress(33);
        BluetoothGattCharacteristic characteristic =
                getSecondaryCharacteristic(gattProvider.getGatt());
        SimpleConfig context = stateMachine.getContext();
        // The first byte is one of two fixed values, chosen by the encryption flag. The second
        // byte is always 0x03.
        byte[] blockHeader = new byte[]{context.isEncryptionEnabled() ? (byte) 0xBB : (byte) 0xAA, 0x03};
        byte[] message = Crc16.appendCrc(context.getDeviceAddress(), blockHeader);
        if (context.isEncryptionEnabled()) {
            message = AesBlockCipher.encryptType2Bytes(message, context.getEncryptionCounter(), context.getEncryptionKeyBytes());
            // The shared counter moves forward by the number of payload blocks just produced, so
            // the next encrypted frame starts from a counter value this one did not use.
            context.advanceCounter(AesBlockCipher.payloadBlockCount(message));
        }
        characteristic.setValue(message);
        gattProvider.getGatt().writeCharacteristic(characteristic);
    }
}
