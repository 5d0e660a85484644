/*
 * Writes a request with command byte 0x04 carrying the context's max retry value to the primary
 * characteristic. The request gets a CRC over the device address and is encrypted when encryption
 * is enabled. No progress is reported.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;

class SlotInfoCommand extends GattCharacteristicLocator<ChannelConfig> {

    @Override
    public void handle(final StateMachine<ConnectionState, ChannelConfig, GattProvider> stateMachine,
                       final ConnectionState connectionState,
                       final GattProvider provider) {

        final BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(provider.getGatt());

        final ChannelConfig context = stateMachine.getContext();

        final int maxRetries = context.getMaxRetries();

        // The mask keeps bits 8–15 for the high byte, so 258 gives 0x01, 0x02. Values above 0xFFFF
        // lose their upper bits.
        byte[] request = {context.isEncryptionEnabled() ? (byte) 0xBB : (byte) 0xAA, 0x04, (byte) ((0xFF00 & maxRetries) >> 8),
                (byte) (maxRetries & 0xFF)};

        byte[] withCrc = Crc16.appendCrc(context.getDeviceAddress(), request);

        if (context.isEncryptionEnabled()) {
            withCrc = AesBlockCipher.encryptType2Bytes(withCrc, context.getEncryptionCounter(), context.getEncryptionKeyBytes());
            // The counter is incremented after use, so the next request is encrypted with the new
            // value.
            context.incrementEncryptionCounter();
        }

        characteristic.setValue(withCrc);

        provider.getGatt().writeCharacteristic(characteristic);
    }

}
