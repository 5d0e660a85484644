/*
 * Validates the reply with command byte 0x0E for a TxPowerConfig context and raises
 * CLOSE_CONNECTION when the reply is accepted. handle reports 66% progress and passes the frame
 * read from the GattContext characteristic to checkResponse. checkResponse throws on rejection, so
 * the event is not sent.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidResponseException;
import pl.miberen.sdk.statemachine.StateMachine;

class SimpleResponseHandler extends GattCharacteristicLocator<TxPowerConfig> {
    private OnProgressCallback progressCallback;

    SimpleResponseHandler(OnProgressCallback progressCallback){
        this.progressCallback=progressCallback;
    }

    @Override
    public void handle(final StateMachine<ConnectionState, TxPowerConfig, GattProvider> stateMachine,
                       final ConnectionState connectionState,
                       final GattProvider provider) {
        progressCallback.onProgress(100*2/3);

        final BluetoothGattCharacteristic characteristic = ((GattContext) provider).getCharacteristic();

        checkResponse(stateMachine.getContext(), characteristic.getValue());

        stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, provider);
    }

    private void checkResponse(final TxPowerConfig context, byte[] value) {
        final ResponseStatusParser.ResponseStatus status = ResponseStatusParser.parseStatus(value[2]);

        ResponseStatusParser.checkStatus(status);

        // 0xe is 0x0E, which fits in a signed byte, so the comparison needs no cast.
        if (value[1] == 0xe) {

            // Encrypted frames are replaced by their plain form before further checks
            if (value[0] == (byte) 0x66) {
                value = AesBlockCipher.encryptType3String(value, context.getEncryptionCounter(), context.getEncryptionKey());
            }

            // The CRC is computed with the device address over the frame after any 0x66
            // transformation.
            if (!Crc16.verifyCrc(context.getDeviceAddress(), value)) {
                throw new InvalidCrcException(ByteFormatter.toHexString(value));
            }

            final int responseType = context.isEncryptionEnabled() ? 0x66 : 0x55;

            // Only an OK status with the expected marker (0x66 encrypted, 0x55 plain) succeeds.
            // There is no INVALID_PASSWORD branch here, so statuses that checkStatus lets through
            // end in InvalidResponseException.
            if (status == ResponseStatusParser.ResponseStatus.OK && value[0] == responseType) {
                return;
            }
        }

        throw new InvalidResponseException(ByteFormatter.toHexString(value));
    }

}
