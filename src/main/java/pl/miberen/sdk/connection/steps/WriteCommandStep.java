/*
 * Writes the request frame that carries an interval, reporting 33% progress first. The frame is a
 * header byte, command 0x35, the interval as two bytes, a fixed 0x01, and a CRC keyed by the
 * device address. When encryption is on, the frame is encrypted with the current counter and the
 * counter is advanced.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;

class WriteCommandStep extends GattCharacteristicLocator<NbIotUpdateConfig> {

    private OnProgressCallback progressCallback;

    WriteCommandStep(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }


    @Override
    public void handle(StateMachine<ConnectionState, NbIotUpdateConfig, GattProvider> stateMachine, ConnectionState transition, GattProvider gattProvider) {
        progressCallback.onProgress(33);
        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(gattProvider.getGatt());
        var context = stateMachine.getContext();
        int interval = context.getInterval();
        // Only the low 16 bits of the interval are sent, high byte first: 300 (0x012C) becomes
        // 0x01, 0x2C, and any bits above 16 are dropped without an error.
        byte[] message = new byte[]{
                context.isEncryptionEnabled() ? (byte) 0xBB : (byte) 0xAA,
                0x35,
                (byte) (interval >> 8),
                (byte) (interval),
                0x01
        };
        // The CRC covers the five plain bytes and is encrypted along with them when encryption is
        // on.
        message = Crc16.appendCrc(context.getDeviceAddress(), message);
        if (context.isEncryptionEnabled()) {
            message = AesBlockCipher.encryptType2Bytes(message, context.getEncryptionCounter(), context.getEncryptionKeyBytes());
            // Advancing the counter after encrypting keeps the next frame from being encrypted
            // with the same counter value.
            context.incrementEncryptionCounter();
        }
        characteristic.setValue(message);
        gattProvider.getGatt().writeCharacteristic(characteristic);
    }
}
