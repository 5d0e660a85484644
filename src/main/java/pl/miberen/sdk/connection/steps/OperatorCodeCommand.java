/*
 * Builds the command that sets an operator code and a timeout and writes it to the primary
 * characteristic, encrypting it first when the context has encryption enabled.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.exceptions.InvalidInputException;

class OperatorCodeCommand extends GattCharacteristicLocator<ChannelContext> {

    private OnProgressCallback progressCallback;

    OperatorCodeCommand(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, ChannelContext, GattProvider> stateMachine, ConnectionState state,
                        GattProvider object) {
        // Reports 33 before any check runs, so progress is sent even when the code is rejected
        // below.
        progressCallback.onProgress(33);
        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(object.getGatt());

        ChannelContext context = stateMachine.getContext();

        int operatorCode = context.getFirst();
        // Accepts -1 and any positive code. Zero and anything below -1 throw before a write
        // happens.
        if (operatorCode < -1 || operatorCode == 0) {
            throw new InvalidInputException("Operator code is invalid: " + operatorCode);
        }
        int timeout = context.getSecond();

        byte requestCode = context.isEncryptionEnabled() ? (byte) 0xBB : (byte) 0xAA;

        // Timeout and code are big-endian. A timeout of 300 becomes 0x01, 0x2C, and code -1
        // becomes four 0xFF bytes.
        byte[] request = new byte[]{
                requestCode,
                0x2f,
                (byte) (timeout >> 8),
                (byte) (timeout % 256),
                (byte) ((operatorCode & 0xFF000000) >> 24),
                (byte) ((operatorCode & 0x00FF0000) >> 16),
                (byte) ((operatorCode & 0x0000FF00) >> 8),
                (byte) ((operatorCode & 0x000000FF))
        };

        byte[] data = Crc16.appendCrc(context.getDeviceAddress(), request);

        if (context.isEncryptionEnabled()) {
            // The counter is advanced after use so that the next encrypted command on this context
            // gets a new counter value.
            data = AesBlockCipher.encryptType2Bytes(data, context.getEncryptionCounter(), context.getEncryptionKeyBytes());
            context.incrementEncryptionCounter();
        }

        characteristic.setValue(data);
        object.getGatt().writeCharacteristic(characteristic);
    }
}
