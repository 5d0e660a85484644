/*
 * Builds the APN configuration frame for one configuration index and writes it to the device's
 * primary GATT characteristic. handle reads the request from the state machine context and encodes
 * the APN, or uses 32 zero bytes when automatic discovery is on. It puts a four-byte header in
 * front, appends a CRC keyed by the device address and, when encryption is enabled, encrypts the
 * frame and advances the request's counter by the payload block count. The step returns once
 * writeCharacteristic has been called, and the device's reply arrives through the GATT callback,
 * not here.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.nbiot.ApnConfiguration;
import pl.miberen.sdk.exceptions.InvalidInputException;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteArrays;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.codec.InputValidators;
import pl.miberen.sdk.statemachine.StateMachine;

/**
 * Apn configuration write step
 */
class ApnConfigWriter extends GattCharacteristicLocator<ApnConfigurationRequest> {

    /**
     * on progress listener
     */
    private OnProgressCallback progressCallback;

    /**
     * Create apn configuration write step
     *
     * @param progressCallback set the current connection progress
     */
    ApnConfigWriter(final OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(final StateMachine<ConnectionState, ApnConfigurationRequest, GattProvider> stateMachine,
                      final ConnectionState state,
                      final GattProvider event) {
        // Progress is reported before any encoding, so 33 is sent even when APN validation below
        // throws.
        progressCallback.onProgress(33);

        final BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(event.getGatt());

        // get apn configuration from the state machine context
        final ApnConfigurationRequest apnConfigurationRequest = stateMachine.getContext();
        final ApnConfiguration apnConfiguration = apnConfigurationRequest.getApnConfiguration();

        // encode apn
        final byte[] encodedApn = apnConfiguration.isAutomaticDiscovery() ?
                new byte[32] : encodeApn(apnConfiguration.getApn());

        // bytes representing apn configuration index
        final int apnIndex = apnConfigurationRequest.getIndex();
        // The index is split big-endian into two bytes and only its low 16 bits are kept. For
        // example, index 300 (0x012C) gives {0x01, 0x2C}.
        final byte[] indexBytes = {(byte) (apnIndex >> 8), (byte) (apnIndex & 0b11111111)};

        // 0xBB is chosen when encryption is enabled and 0xAA otherwise. The same flag decides
        // whether the frame is encrypted below, so the header byte and the encryption always
        // agree.
        final byte secondHeaderByte = apnConfigurationRequest.isEncryptionEnabled() ? (byte) 0xBB : (byte) 0xAA;

        // create array to write
        final byte[] header = {secondHeaderByte, 0x1D, indexBytes[0], indexBytes[1]};
        byte[] bytesToWrite = ByteArrays.concat(header, encodedApn);
        // The CRC covers the plain header and APN bytes and is then encrypted together with them
        // when encryption is on.
        bytesToWrite = Crc16.appendCrc(apnConfigurationRequest.getDeviceAddress(), bytesToWrite);

        if (apnConfigurationRequest.isEncryptionEnabled()) {
            bytesToWrite = AesBlockCipher.encryptType2Bytes(bytesToWrite, apnConfigurationRequest.getEncryptionCounter(), apnConfigurationRequest.getEncryptionKeyBytes());
            // The counter moves by the number of payload blocks in the encrypted output, so the
            // next encrypted frame for this request starts from a later counter value.
            apnConfigurationRequest.advanceCounter(AesBlockCipher.payloadBlockCount(bytesToWrite));
        }

        characteristic.setValue(bytesToWrite);
        event.getGatt().writeCharacteristic(characteristic);
    }

    /**
     * Throws InvalidInputException for a null APN or one that isValidApn rejects. Otherwise it
     * returns the bytes from ByteFormatter.encodeString, with no padding or length check added
     * here.
     */
    private byte[] encodeApn(final String apn) {
        final byte[] apnToWrite;
        if (apn == null) {
            throw new InvalidInputException("No APN string provided");
        } else if (InputValidators.isValidApn(apn)) {
            apnToWrite = ByteFormatter.encodeString(apn);
        } else {
            throw new InvalidInputException("Provided APN string is incorrect");
        }

        return apnToWrite;
    }

}
