/*
 * Reports 33 percent progress, then sends the 0x0A request, whose header byte marks the mode: 0xBB
 * when encryption is enabled and 0xAA otherwise.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.statemachine.StateMachine;

/**
 * Writes command 0x0A to the secondary BLE characteristic, encrypting it if necessary.
 */
class IntervalRequestHandler extends GattCharacteristicLocator<StringListConfig> {

    private OnProgressCallback progressCallback;

    IntervalRequestHandler(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, StringListConfig, GattProvider> transitions, ConnectionState from, GattProvider argument) {
        progressCallback.onProgress(33);
        BluetoothGattCharacteristic characteristic = getSecondaryCharacteristic(argument.getGatt());
        StringListConfig context = transitions.getContext();
        byte[] requestData = new byte[]{(byte) (context.isEncryptionEnabled() ? 0xBB : 0xAA), 0x0A};

        // The CRC is appended before encryption, so it covers the plain bytes and is encrypted
        // along with them.
        byte[] data = Crc16.appendCrc(context.getDeviceAddress(), requestData);
        if (context.isEncryptionEnabled()) {
            data = AesBlockCipher.encryptType2String(data, context.getEncryptionCounter(), context.getEncryptionKey());
            // Each encrypted write advances the shared counter, so the next message uses a new
            // value.
            context.incrementEncryptionCounter();
        }
        characteristic.setValue(data);
        argument.getGatt().writeCharacteristic(characteristic);
    }

}
