/*
 * Writes the third count of a UuidConfigInfo context as a two-byte limit command to the primary
 * characteristic. A CRC is appended, and the frame is encrypted when the session is encrypted.
 * Progress 33 is reported before the frame is built.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.api.connection.OnProgressCallback;

class SetLimitStep extends GattCharacteristicLocator<UuidConfigInfo> {
    private OnProgressCallback progressCallback;

    SetLimitStep(final OnProgressCallback callback) {
        this.progressCallback = callback;

    }

    @Override
    public void handle(final StateMachine<ConnectionState, UuidConfigInfo, GattProvider> stateMachine, final ConnectionState currentState, final GattProvider gattProvider) {
        progressCallback.onProgress(33);
        BluetoothGattCharacteristic gattCharacteristic = getPrimaryCharacteristic(gattProvider.getGatt());
        final UuidConfigInfo context = stateMachine.getContext();
        // Only the low 16 bits reach the device: 1000 is sent as 0x03, 0xE8, and 70000 loses its
        // upper bits and arrives as 0x11, 0x70.
        final int limitBytes = context.getCount3();

        // Command 46 follows the mode marker, then the limit high byte first.
        final byte[] command = new byte[]{
                context.isEncryptionEnabled() ? (byte) -69 : (byte) -86,
                            46,
                            (byte) (limitBytes >> 8),
                            (byte) (limitBytes & 0xFF),
                    };


        final byte[] buffer = Crc16.appendCrc(context.getDeviceAddress(), command);

        byte[] resultValue;
        if (context.isEncryptionEnabled()) {
            resultValue = AesBlockCipher.encryptType2String(buffer, context.getEncryptionCounter(), context.getEncryptionKey());
            // One counter step per encrypted write, matching the other single-frame commands.
            context.incrementEncryptionCounter();
        } else {
            resultValue = buffer;
        }
        gattCharacteristic.setValue(resultValue);
        gattProvider.getGatt().writeCharacteristic(gattCharacteristic);
    }
}
