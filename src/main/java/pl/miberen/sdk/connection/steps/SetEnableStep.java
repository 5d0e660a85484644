/*
 * Writes a command that switches a numbered item on or off. The SwitchCommand context supplies the
 * number, mode, encryption state and device address. The five-byte frame gets a CRC and is
 * encrypted when the session is, after which the counter moves on by one.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.api.connection.OnProgressCallback;

class SetEnableStep extends GattCharacteristicLocator<SwitchCommand> {
    private OnProgressCallback progressCallback;

    SetEnableStep(final OnProgressCallback callback) {
        this.progressCallback = callback;

    }

    @Override
    public void handle(final StateMachine<ConnectionState, SwitchCommand, GattProvider> stateMachine, final ConnectionState currentState, final GattProvider gattProvider) {
        progressCallback.onProgress(33);
        BluetoothGattCharacteristic gattCharacteristic = getPrimaryCharacteristic(gattProvider.getGatt());
        final SwitchCommand context = stateMachine.getContext();
        final SwitchCommand.SwitchMode mode = stateMachine.getContext().getMode();
        final int number = stateMachine.getContext().getValue2();

        // Layout: mode marker, command 16, the 16-bit number high byte first, then -31 (0xE1) for
        // ENABLE or 30 (0x1E) for any other mode. Number 5 gives bytes 0x00, 0x05.
        byte[] command = new byte[]{
                context.isEncryptionEnabled() ? (byte) -69 : (byte) -86,
                16,
                (byte) (number >> 8),
                (byte) (number & 0xFF),
                mode == SwitchCommand.SwitchMode.ENABLE ? (byte) -31 : (byte) 30
        };

        final byte[] buffer = Crc16.appendCrc(stateMachine.getContext().getDeviceAddress(), command);

        byte[] resultValue;
        if (context.isEncryptionEnabled()) {
            resultValue = AesBlockCipher.encryptType2String(buffer, context.getEncryptionCounter(), context.getEncryptionKey());
            // Incremented after encrypting, so the next encrypted frame in the session uses the
            // following counter value.
            context.incrementEncryptionCounter();
        } else {
            resultValue = buffer;
        }
        gattCharacteristic.setValue(resultValue);
        gattProvider.getGatt().writeCharacteristic(gattCharacteristic);
    }
}
