/*
 * Sends the two-byte command 2 on the secondary characteristic for any CountedRequest context. The
 * frame is the mode marker and 2, followed by a CRC over the device address. In encrypted sessions
 * it is encrypted with the current counter and key, and the counter then moves on by one.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.Crc16;

class SimpleCommandStep<CONTEXT extends CountedRequest> extends GattCharacteristicLocator<CONTEXT> {

    @Override
    public void handle(final StateMachine<ConnectionState, CONTEXT, GattProvider> stateMachine, final ConnectionState currentState, final GattProvider gattProvider) {
        final BluetoothGattCharacteristic gattCharacteristic = getSecondaryCharacteristic(gattProvider.getGatt());
        final CountedRequest context = stateMachine.getContext();

        final boolean isEncrypted = context.isEncryptionEnabled();

        // 0xBB marks an encrypted frame, 0xAA a plain one
        final byte mode = isEncrypted ? (byte) -69 : (byte) -86;
        final byte[] command = new byte[]{
                mode,
                2
        };
        final byte[] buffer = Crc16.appendCrc(context.getDeviceAddress(), command);
        final byte[] writeValue = isEncrypted
                ? AesBlockCipher.encryptType2String(buffer, context.getEncryptionCounter(), context.getEncryptionKey())
                : buffer;

        // The increment comes after the encryption call, so this frame uses the counter value that
        // was current before the write.
        if (isEncrypted) {
            context.incrementEncryptionCounter();
        }

        gattCharacteristic.setValue(writeValue);
        gattProvider.getGatt().writeCharacteristic(gattCharacteristic);
    }
}
