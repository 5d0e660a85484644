/*
 * Validates the sensor's reply to a password check and closes the connection when the reply is
 * accepted. The reply is read from the GattContext the callback passed in and, for one first-byte
 * value, transformed with the session counter and key. It is then checked by CRC against the
 * device address and either accepted or turned into a PIN error or a generic response error.
 * Progress 66 is reported first.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidPinException;
import pl.miberen.sdk.exceptions.InvalidResponseException;
import pl.miberen.sdk.statemachine.StateMachine;

class PasswordCheckHandler extends GattCharacteristicLocator<ChannelContext> {

  private OnProgressCallback progressCallback;

  PasswordCheckHandler(final OnProgressCallback progressCallback) {
    this.progressCallback = progressCallback;
  }

  @Override
  public void handle(final StateMachine<ConnectionState, ChannelContext, GattProvider> stateMachine,
                      final ConnectionState eventType,
                      final GattProvider gattProvider) {
    progressCallback.onProgress(66);
    // The cast needs the event to come from a characteristic callback, since those pass a
    // GattContext.
    final BluetoothGattCharacteristic characteristic = ((GattContext) gattProvider).getCharacteristic();
    checkResponse(stateMachine.getContext(), characteristic.getValue());
    stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, gattProvider);
  }

  private void checkResponse(final ChannelContext context, byte[] bytes) {
    // The status is taken from the raw third byte, before any transform, and checked first.
    final ResponseStatusParser.ResponseStatus responseStatus = ResponseStatusParser.parseStatus(bytes[2]);
    ResponseStatusParser.checkStatus(responseStatus);
      if (bytes[1] == 47) {
        final byte firstByteValue = bytes[0];
        // encrypted response
        if (firstByteValue == 102) {
          // The CRC and first-byte checks below run on the bytes returned by encryptType3String,
          // not on the raw reply.
          bytes = AesBlockCipher.encryptType3String(bytes, context.getEncryptionCounter(), context.getEncryptionKey());
        }
        if (!Crc16.verifyCrc(context.getDeviceAddress(), bytes)) {
          throw new InvalidCrcException(ByteFormatter.toHexString(bytes));
        }
        // The accepted first byte depends on the context's encryption flag: 85 when off, 102 when
        // on. An OK status with the other value falls through to the error checks.
        if (!context.isEncryptionEnabled()) {
          if (responseStatus == ResponseStatusParser.ResponseStatus.OK && bytes[0] == 85) {
            return;
          }
        } else {
          if (responseStatus == ResponseStatusParser.ResponseStatus.OK && bytes[0] == 102) {
            return;
          }
        }
        // A wrong password is reported only once the CRC has passed. Any other rejected reply,
        // including a second byte other than 47, ends in InvalidResponseException with the bytes
        // in hex.
        if (responseStatus == ResponseStatusParser.ResponseStatus.INVALID_PASSWORD) {
          throw new InvalidPinException();
        }
      }
      throw new InvalidResponseException(ByteFormatter.toHexString(bytes));
  }
}
