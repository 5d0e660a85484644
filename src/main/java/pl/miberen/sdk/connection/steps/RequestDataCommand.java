/*
 * Writes a request with command byte 8 to the secondary characteristic. It appends the CRC
 * computed with the device address and, when enabled, encrypts with the context's counter.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;

class RequestDataCommand extends GattCharacteristicLocator<GatewayConnectionContext> {
    private OnProgressCallback onProgressCallback;

    RequestDataCommand(OnProgressCallback onProgressCallback) {
        this.onProgressCallback = onProgressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, GatewayConnectionContext, GattProvider> transitions, ConnectionState state, GattProvider provider) {
        this.onProgressCallback.onProgress(33);
        BluetoothGattCharacteristic characteristic = getSecondaryCharacteristic(provider.getGatt());
        GatewayConnectionContext context = transitions.getContext();
        // This request takes no argument, so the frame before the CRC is only the header and the
        // command byte.
        byte[] command = new byte[] { context.isEncryptionEnabled() ? (byte)-69 : (byte)-86, 8};
        command = Crc16.appendCrc(context.getDeviceAddress(), command);
        // Encrypting first and then incrementing keeps the counter in step for the next encrypted
        // frame.
        if (context.isEncryptionEnabled()) {
            command = AesBlockCipher.encryptType2Bytes(command, context.getEncryptionCounter(), context.getEncryptionKeyBytes());
            context.incrementEncryptionCounter();
        }
        characteristic.setValue(command);
        provider.getGatt().writeCharacteristic(characteristic);
    }
}
