/*
 * Writes the period from the PinContext as a two-byte interval command to the primary
 * characteristic, with a CRC and encryption when the session is encrypted. Progress 33 is reported
 * first, and the step fires no state event itself.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.api.connection.OnProgressCallback;

class SetIntervalStep extends GattCharacteristicLocator<PinContext> {
    private OnProgressCallback progressCallback;

    SetIntervalStep(final OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(final StateMachine<ConnectionState, PinContext, GattProvider> stateMachine,
                               final ConnectionState currentState, final GattProvider gattProvider) {
        progressCallback.onProgress(33);
        BluetoothGattCharacteristic gattCharacteristic = getPrimaryCharacteristic(gattProvider.getGatt());
        final PinContext context = stateMachine.getContext();
        final int interval = context.getPeriod();

        // Layout: mode marker (0xBB encrypted, 0xAA plain), command 42, then the interval high
        // byte first. An interval of 600 gives 0x02, 0x58, and only the low 16 bits are sent.
        byte[] command = new byte[] {
                context.isEncryptionEnabled() ? (byte) -69 : (byte) -86,
                42,
                (byte) (interval >> 8),
                (byte) (interval & 0xFF),
        };

        final byte[] buffer = Crc16.appendCrc(context.getDeviceAddress(), command);

        byte[] resultValue;
        if (context.isEncryptionEnabled()) {
            resultValue = AesBlockCipher.encryptType2String(buffer, context.getEncryptionCounter(), context.getEncryptionKey());
            // The counter moves on by one for each encrypted write, so later frames use fresh
            // values.
            context.incrementEncryptionCounter();
        } else {
            resultValue = buffer;
        }
        gattCharacteristic.setValue(resultValue);
        gattProvider.getGatt().writeCharacteristic(gattCharacteristic);
    }
}
