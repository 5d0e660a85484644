/*
 * Reads a text value from the sensor's reply, stores it as the context's PIN and closes the
 * connection. The reply frame is checked like the password reply. Its status comes from the third
 * byte and its second byte must be fixed. It may be transformed with the session counter and key,
 * is CRC-checked against the device address, and its first byte must match the encryption flag.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Arrays;

import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.codec.ValueConverter;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidPinException;
import pl.miberen.sdk.exceptions.InvalidResponseException;
import pl.miberen.sdk.statemachine.StateMachine;

class ReadStringHandler extends GattCharacteristicLocator<DeviceKeyHolder> {

  private OnProgressCallback progressCallback;

  ReadStringHandler(final OnProgressCallback progressCallback) {
    this.progressCallback = progressCallback;
  }

  @Override
  public void handle(final StateMachine<ConnectionState, DeviceKeyHolder, GattProvider> stateMachine,
                      final ConnectionState eventType,
                      final GattProvider gattProvider) {

    progressCallback.onProgress(66);
    // Unlike the password check, the characteristic is looked up from the GATT with
    // getPrimaryCharacteristic rather than taken from a cast provider.
    final BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(gattProvider.getGatt());
    // setPin runs only when parsing returns; a failed check throws, and CLOSE_CONNECTION is not
    // raised.
    stateMachine.getContext().setPin(parseStringResponse(stateMachine.getContext(), characteristic.getValue()));
    stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, gattProvider);
  }

  private String parseStringResponse(final DeviceKeyHolder context, byte[] bytes) {
    final ResponseStatusParser.ResponseStatus responseStatus = ResponseStatusParser.parseStatus(bytes[2]);
    ResponseStatusParser.checkStatus(responseStatus);
    if (bytes[1] == 22) {
      final byte firstByteValue = bytes[0];
      // encrypted response
      if (firstByteValue == 102) {
        // As in the password check, CRC and first byte are verified on the bytes returned by
        // encryptType3String.
        bytes = AesBlockCipher.encryptType3String(bytes, context.getEncryptionCounter(), context.getEncryptionKey());
      }
      if (!Crc16.verifyCrc(context.getDeviceAddress(), bytes)) {
        throw new InvalidCrcException(ByteFormatter.toHexString(bytes));
      }
      if (!context.isEncryptionEnabled()) {
        if (responseStatus == ResponseStatusParser.ResponseStatus.OK && bytes[0] == 85) {
          // The text is bytes 3 up to length - 2, dropping the three-byte header and the last two
          // bytes; a 10-byte reply yields 5 bytes of text.
          return ValueConverter.bytesToText(Arrays.copyOfRange(bytes, 3, bytes.length - 2));
        }
      } else {
        if (responseStatus == ResponseStatusParser.ResponseStatus.OK
            && bytes[0] == 102) {
          return ValueConverter.bytesToText(Arrays.copyOfRange(bytes, 3, bytes.length - 2));
        }
      }
      // Errors map as in the password check: INVALID_PASSWORD gives InvalidPinException, and any
      // other rejection gives InvalidResponseException with the bytes in hex.
      if (responseStatus == ResponseStatusParser.ResponseStatus.INVALID_PASSWORD) {
        throw new InvalidPinException();
      }
    }
    throw new InvalidResponseException(ByteFormatter.toHexString(bytes));
  }
}
