/*
 * Writes a request carrying the context's label and number to the primary characteristic and
 * reports 33% progress. The label is encoded with ByteFormatter.encodeString and follows a marker
 * byte, command byte 0x03 and the two-byte number. The whole frame gets a CRC over the device
 * address and is encrypted when the context has encryption enabled. AckResponseHandler checks
 * replies that carry the same command byte 0x03.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteArrays;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.exceptions.InvalidNameException;
import pl.miberen.sdk.statemachine.StateMachine;

class DeviceNameCommand extends GattCharacteristicLocator<NamedNumber> {
    private OnProgressCallback progressCallback;

    DeviceNameCommand(OnProgressCallback progressCallback){
        this.progressCallback=progressCallback;
    }

    @Override
    public void handle(final StateMachine<ConnectionState, NamedNumber, GattProvider> stateMachine,
                       final ConnectionState connectionState,
                       final GattProvider provider) {
        // Integer division makes 100/3 equal 33.
        progressCallback.onProgress(100/3);

        final BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(provider.getGatt());

        final NamedNumber context = stateMachine.getContext();

        final String label = context.getLabel2();

        // The label is validated before anything is built, so an invalid label throws
        // InvalidNameException and nothing is written.
        if (isInvalidName(label)) {
            throw new InvalidNameException();
        }

        final int number = context.getNumber();

        final byte[] byteName = ByteFormatter.encodeString(label);

        // The number is sent big-endian in two bytes, so 300 becomes 0x01, 0x2C. Bits above the
        // low 16 are dropped.
        final byte[] withStatusAndNumber = {context.isEncryptionEnabled() ? (byte) 0xBB : (byte) 0xAA, 0x03,
                (byte) (number >> 8),
                (byte) (number & 0xFF)};

        byte[] withName = ByteArrays.concat(withStatusAndNumber, byteName);

        final byte[] payload = Crc16.appendCrc(context.getDeviceAddress(), withName);

        byte[] withCrc = payload;

        if (context.isEncryptionEnabled()) {
            // The counter is read before encryption and incremented by exactly one afterwards, so
            // the next request uses the new value.
            withCrc = AesBlockCipher.encryptType2Bytes(withCrc, context.getEncryptionCounter(), context.getEncryptionKeyBytes());
            context.incrementEncryptionCounter();
        }

        characteristic.setValue(withCrc);

        provider.getGatt().writeCharacteristic(characteristic);
    }

    // A name must be non-empty and fit in 12 bytes
    private boolean isInvalidName(final String name) {
        return name.isEmpty() || ByteFormatter.encodeString(name).length > 12;
    }
}
