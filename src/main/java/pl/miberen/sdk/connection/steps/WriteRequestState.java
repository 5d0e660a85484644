/*
 * Builds and writes a four-byte request frame carrying the low 16 bits of the IntPairValue's
 * second value, after reporting 33 percent progress. The CRC is appended before optional
 * encryption, and each encrypted write advances the context's encryption counter.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.api.connection.OnProgressCallback;

class WriteRequestState extends GattCharacteristicLocator<IntPairValue> {
    private OnProgressCallback progressCallback;

    WriteRequestState(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, IntPairValue, GattProvider> stateMachine, ConnectionState connectionState, GattProvider gattProvider) {
        progressCallback.onProgress(33);

        BluetoothGatt gatt = gattProvider.getGatt();
        BluetoothGattCharacteristic primaryCharacteristic = getPrimaryCharacteristic(gatt);

        IntPairValue context = stateMachine.getContext();
        int timestamp = context.getSecond();

        // The first byte flags encryption and 0x38 follows, then the value big-endian: 300 gives
        // 0x01 0x2C, and bits above 16 are dropped.
        byte[] timestampData = new byte[]{
                context.isEncryptionEnabled() ? (byte) 0xBB : (byte) 0xAA,
                0x38,
                (byte) (timestamp >> Byte.SIZE),
                (byte) (timestamp)
        };

        byte[] crc = Crc16.appendCrc(context.getDeviceAddress(), timestampData);

        if (context.isEncryptionEnabled()) {
            crc = AesBlockCipher.encryptType2Bytes(crc, context.getEncryptionCounter(), context.getEncryptionKeyBytes());
            // The counter is advanced only after encrypting, so this frame uses the current value
            // and the next encrypted frame uses the following one.
            context.incrementEncryptionCounter();
        }

        primaryCharacteristic.setValue(crc);
        gatt.writeCharacteristic(primaryCharacteristic);
    }
}
