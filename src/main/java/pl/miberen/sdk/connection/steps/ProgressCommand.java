/*
 * Writes a sensor-type request to the primary characteristic, encrypting it when the context
 * enables it, after reporting 60 percent progress.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;

class ProgressCommand extends GattCharacteristicLocator<ScanResultWithThresholds> {

    private OnProgressCallback progressCallback;

    ProgressCommand(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(
        StateMachine<ConnectionState, ScanResultWithThresholds, GattProvider> machine,
        ConnectionState state,
        GattProvider gattHolder
    ) {
        progressCallback.onProgress(60);
        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(gattHolder.getGatt());
        ScanResultWithThresholds config = machine.getContext();
        int sensorType = config.getSensorType();
        // Header is the marker, 0x26 and the sensor type high byte first; 0x0102 becomes 0x01,
        // 0x02, and bits above 16 are dropped.
        byte[] header = new byte[] {
            config.isEncryptionEnabled() ? (byte) 0xBB : (byte) 0xAA,
            0x26,
            (byte) (sensorType >> 8),
            (byte) (sensorType & 0xFF),
        };
        // The CRC is appended before encryption, so it ends up inside the encrypted frame.
        byte[] message = Crc16.appendCrc(config.getDeviceAddress(), header);
        if (config.isEncryptionEnabled()) {
            message = AesBlockCipher.encryptType2Bytes(message, config.getEncryptionCounter(), config.getEncryptionKeyBytes());
            // Here the counter advances by exactly one per encrypted write.
            config.incrementEncryptionCounter();
        }
        characteristic.setValue(message);
        gattHolder.getGatt().writeCharacteristic(characteristic);
    }
}
