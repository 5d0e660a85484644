/*
 * Validates a transfer limit and its timer and writes them, together with a configuration index,
 * to the device's primary GATT characteristic. The timer is appended only when the request reports
 * support for it, so the frame is six or eight bytes before the CRC. After the CRC, an encrypted
 * frame moves the request's counter forward once.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.nbiot.TransferLimitConfiguration;
import pl.miberen.sdk.exceptions.InvalidInputException;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteArrays;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;

/**
 * Transfer limit configuration write step
 */
class TransferLimitWriter extends GattCharacteristicLocator<TransferLimitCommand> {

    /**
     * on progress listener
     */
    private OnProgressCallback progressCallback;

    /**
     * Create transfer limit configuration write step
     *
     * @param progressCallback set the current connection progress
     */
    TransferLimitWriter(final OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(final StateMachine<ConnectionState, TransferLimitCommand, GattProvider> stateMachine,
                      final ConnectionState state,
                      final GattProvider event) {
        progressCallback.onProgress(33);

        final BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(event.getGatt());

        final TransferLimitCommand transferLimitRequest = stateMachine.getContext();
        final TransferLimitConfiguration transferLimitConfiguration = transferLimitRequest.getTransferLimit();

        final int transferLimit = transferLimitConfiguration.getTransferLimit();
        final int transferLimitTimer = transferLimitConfiguration.getTransferLimitTimer();

        // Both values must lie in 0..65534. Negative values and 65535 itself are rejected, before
        // any byte is built.
        if (transferLimit < 0 || transferLimit >= 65535) {
            throw new InvalidInputException("Transfer limit is invalid: " + transferLimit + "\nShould be greater or equal than 0 and not more than 65 534.");
        }

        if (transferLimitTimer < 0 || transferLimitTimer >= 65535) {
            throw new InvalidInputException("Transfer limit timer is invalid: " + transferLimitTimer + "\nShould be greater or equal than 0 and not more than 65 534.");
        }

        // The value from getLimitValue goes into header bytes 2 and 3 as the index.
        final int index = transferLimitRequest.getLimitValue();

        final byte secondHeaderByte = transferLimitRequest.isEncryptionEnabled() ? (byte) 0xBB : (byte) 0xAA;

        // The index and the limit are each written high byte first. For a limit of 1000 (0x03E8)
        // the bytes are 1000 >> 8 = 0x03, then 1000 % 256 = 0xE8.
        final byte[] header = {secondHeaderByte, 0x32,
                (byte) (index >> 8),
                (byte) (index % 256),
                (byte) (transferLimit >> 8),
                (byte) (transferLimit % 256)};

        final byte[] transferLimitConfigPayload = {
                (byte) (transferLimitTimer >> 8),
                (byte) (transferLimitTimer % 256)};

        // Without support, the timer bytes are left out entirely rather than zero-filled, although
        // the timer was still validated above.
        byte[] bytesToWrite = transferLimitRequest.isSupported()
                ? ByteArrays.concat(header, transferLimitConfigPayload) : header;
        bytesToWrite = Crc16.appendCrc(transferLimitRequest.getDeviceAddress(), bytesToWrite);

        if (transferLimitRequest.isEncryptionEnabled()) {
            bytesToWrite = AesBlockCipher.encryptType2Bytes(bytesToWrite, transferLimitRequest.getEncryptionCounter(), transferLimitRequest.getEncryptionKeyBytes());
            // Advances the counter by exactly one per frame, through a different method from the
            // block-count advance used by the APN and network writers.
            transferLimitRequest.incrementEncryptionCounter();
        }

        characteristic.setValue(bytesToWrite);
        event.getGatt().writeCharacteristic(characteristic);
    }
}
