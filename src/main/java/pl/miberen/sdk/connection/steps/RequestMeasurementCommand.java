/*
 * Writes a request with command byte 51 and the 16-bit limit from the TransferLimitCommand context
 * to the primary characteristic. It appends the CRC computed with the device address and encrypts
 * when encryption is on.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;

class RequestMeasurementCommand extends GattCharacteristicLocator<TransferLimitCommand> {
    private OnProgressCallback progressCallback;

    RequestMeasurementCommand(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, TransferLimitCommand, GattProvider> transitions, ConnectionState state, GattProvider provider) {
        this.progressCallback.onProgress(33);
        BluetoothGattCharacteristic characteristic_mea = this.getPrimaryCharacteristic(provider.getGatt());

        TransferLimitCommand transferLimitCommand = transitions.getContext();
        int transferLimitValue = transferLimitCommand.getLimitValue();
        // The limit is split big-endian: 1000 (0x03E8) becomes 0x03, 0xE8. Values above 65535 lose
        // their upper bits, and a negative limit keeps only its low 16 bits.
        byte[] command = new byte[]{transferLimitCommand.isEncryptionEnabled() ? (byte)-69 : (byte)-86, (byte)51, (byte)(transferLimitValue >> 8), (byte)(transferLimitValue & 255)};
        command = Crc16.appendCrc(transferLimitCommand.getDeviceAddress(), command);
        if (transferLimitCommand.isEncryptionEnabled()) {
            command = AesBlockCipher.encryptType2Bytes(command, transferLimitCommand.getEncryptionCounter(), transferLimitCommand.getEncryptionKeyBytes());
            transferLimitCommand.incrementEncryptionCounter();
        }

        characteristic_mea.setValue(command);
        // This step fires no state-machine event itself; it ends once the write has been started.
        provider.getGatt().writeCharacteristic(characteristic_mea);
    }
}
