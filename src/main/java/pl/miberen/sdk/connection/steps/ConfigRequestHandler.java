/*
 * Builds a two-byte configuration request from the context's encryption and firmware flags and
 * writes it to the primary characteristic. The marker and command bytes get a CRC derived with the
 * device address. When encryption is on, the framed bytes are encrypted with the current counter
 * and key, and the counter is incremented afterwards.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;

class ConfigRequestHandler<CONTEXT extends SensorDeviceState> extends GattCharacteristicLocator<CONTEXT> {

    @Override
    public void handle(final StateMachine<ConnectionState, CONTEXT, GattProvider> stateMachine,
                       final ConnectionState connectionState,
                       final GattProvider provider) {
        final BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(provider.getGatt());

        final SensorDeviceState context = stateMachine.getContext();

        // 0xBB marks an encrypted request and 0xAA a plain one. The command byte is 0x36 for
        // modern firmware and 0x14 otherwise.
        byte[] request = {context.isEncryptionEnabled() ? (byte) 0xBB : (byte) 0xAA, context.isModernFirmware() ? (byte) 0x36 : (byte) 0x14};

        byte[] withCrc = Crc16.appendCrc(context.getDeviceAddress(), request);

        if (context.isEncryptionEnabled()) {
            withCrc = AesBlockCipher.encryptType2Bytes(withCrc, context.getEncryptionCounter(), context.getEncryptionKeyBytes());
            // The counter is incremented after use, so this request is encrypted with the old
            // value and the next request gets the new one.
            context.incrementEncryptionCounter();
        }

        characteristic.setValue(withCrc);

        provider.getGatt().writeCharacteristic(characteristic);
    }

}
