/*
 * Reports 33 percent progress, builds the 0x22 request from the StatisticsResult context and
 * appends a CRC computed with the device address. When encryption is enabled it encrypts the frame
 * and advances the shared counter, then writes it to the primary characteristic.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.statemachine.StateMachine;

/**
 * Writes command 0x22 with the context's two-byte channel value to the BLE characteristic.
 */
class MeasurementRequestHandler extends GattCharacteristicLocator<StatisticsResult> {

    private OnProgressCallback progressCallback;

    MeasurementRequestHandler(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, StatisticsResult, GattProvider> transitions, ConnectionState from, GattProvider argument) {
        progressCallback.onProgress(33);
        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(argument.getGatt());

        StatisticsResult context = transitions.getContext();
        // The encryption flag picks both the header byte, 0xBB or 0xAA, and whether the frame is
        // encrypted.
        boolean authenticated = context.isEncryptionEnabled();
        int channel = context.getChannel();
        // Channel 300 becomes 0x01, 0x2C, since 300 >> 8 = 1 and 300 % 256 = 44.
        byte[] requestData = new byte[]{(byte) (authenticated ? 0xBB : 0xAA), 0x22, (byte) (channel >> 8), (byte) (channel % 256)};

        // The CRC covers the plain bytes because it is added before encryption.
        byte[] data = Crc16.appendCrc(context.getDeviceAddress(), requestData);
        if (authenticated) {
            data = AesBlockCipher.encryptType2String(data, context.getEncryptionCounter(), context.getEncryptionKey());
            context.incrementEncryptionCounter();
        }
        characteristic.setValue(data);
        argument.getGatt().writeCharacteristic(characteristic);
    }

}
