/*
 * Builds and writes one request frame for the ApnConfigurationRequest index to the primary
 * characteristic. The frame is a header, command byte 30, the index, and a CRC computed with the
 * device address, encrypted when the request has encryption on.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;

class RequestConfigCommand extends GattCharacteristicLocator<ApnConfigurationRequest> {
    private OnProgressCallback progressCallback;

    RequestConfigCommand(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, ApnConfigurationRequest, GattProvider> transitions, ConnectionState state, GattProvider provider) {
        this.progressCallback.onProgress(33);
        BluetoothGattCharacteristic mce_char = this.getPrimaryCharacteristic(provider.getGatt());

        ApnConfigurationRequest apnConfigurationRequest = transitions.getContext();
        int index = apnConfigurationRequest.getIndex();
        // Header -69 (0xBB) is used when encryption is on, -86 (0xAA) otherwise. The index is sent
        // big-endian in two bytes, so 300 becomes 0x01, 0x2C and any bits above 16 are dropped.
        byte[] command = new byte[]{apnConfigurationRequest.isEncryptionEnabled() ? (byte)-69 : (byte)-86, (byte)30, (byte)(index >> 8), (byte)(index & 255)};
        command = Crc16.appendCrc(apnConfigurationRequest.getDeviceAddress(), command);
        if (apnConfigurationRequest.isEncryptionEnabled()) {
            // The CRC is added before encryption. The counter is incremented only after it has
            // been used, so each encrypted frame uses a new counter value.
            command = AesBlockCipher.encryptType2Bytes(command, apnConfigurationRequest.getEncryptionCounter(), apnConfigurationRequest.getEncryptionKeyBytes());
            apnConfigurationRequest.incrementEncryptionCounter();
        }

        mce_char.setValue(command);
        provider.getGatt().writeCharacteristic(mce_char);
    }
}
