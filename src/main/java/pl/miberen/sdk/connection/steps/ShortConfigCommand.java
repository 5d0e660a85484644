/*
 * Writes a short command of type 22 carrying a 16-bit value to the primary characteristic,
 * encrypting it when encryption is enabled.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;

class ShortConfigCommand extends GattCharacteristicLocator<DeviceKeyHolder> {


    private OnProgressCallback progressCallback;

    ShortConfigCommand(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, DeviceKeyHolder, GattProvider> stateMachine, ConnectionState state,
                        GattProvider object) {
        progressCallback.onProgress(33);
        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(object.getGatt());

        DeviceKeyHolder context = stateMachine.getContext();

        // The context's version value is sent as the TX power. Only its low 16 bits go out, so 260
        // becomes 0x01, 0x04.
        int txPower = context.getVersion();
        byte requestCode = context.isEncryptionEnabled() ? (byte) 0xBB : (byte) 0xAA;

        byte[] request = new byte[]{
                requestCode,
                22,
                (byte) (txPower >> 8),
                (byte) (txPower & 0x00FF),
        };

        byte[] data = Crc16.appendCrc(context.getDeviceAddress(), request);

        // The CRC is added before encryption. The counter is bumped afterwards so each encrypted
        // write uses a new counter value.
        if (context.isEncryptionEnabled()) {
            data = AesBlockCipher.encryptType2Bytes(data, context.getEncryptionCounter(), context.getEncryptionKeyBytes());
            context.incrementEncryptionCounter();
        }

        characteristic.setValue(data);
        object.getGatt().writeCharacteristic(characteristic);
    }
}
