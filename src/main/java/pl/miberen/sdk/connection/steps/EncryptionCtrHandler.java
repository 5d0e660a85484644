/*
 * Checks the sensor's reply to the encryption counter request and stores the counter it carries in
 * the shared context. It stops the flow when encryption is on but the key is empty. On success it
 * raises NEXT_STATE so the flow moves to its next request; any bad reply throws instead.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import java.nio.ByteBuffer;

import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.exceptions.InvalidCrcException;
import pl.miberen.sdk.exceptions.InvalidEncryptionKeyException;
import pl.miberen.sdk.exceptions.InvalidResponseException;
import pl.miberen.sdk.statemachine.StateMachine;

class EncryptionCtrHandler<CONTEXT extends CountedRequest> extends GattCharacteristicLocator<CONTEXT> {

  @Override
  public void handle(final StateMachine<ConnectionState, CONTEXT, GattProvider> stateMachine,
                      final ConnectionState eventType,
                      final GattProvider gattProvider) {
    final BluetoothGattCharacteristic characteristic = ((GattContext) gattProvider).getCharacteristic();
    parseResponse(stateMachine.getContext(), characteristic.getValue());
    checkEncryptionKey(stateMachine.getContext());
    stateMachine.handleEvent(ConnectionState.NEXT_STATE, gattProvider);
  }

  /**
   * The status byte is parsed and checked before the header, CRC and OK tests. The counter is read
   * as a big-endian int from bytes 3 to 6, so a reply shorter than 7 bytes throws.
   */
  private void parseResponse(final CONTEXT context, final byte[] bytes) {
    final ResponseStatusParser.ResponseStatus responseStatus = ResponseStatusParser.parseStatus(bytes[2]);
    ResponseStatusParser.checkStatus(responseStatus);
    if (bytes[0] == 85 && bytes[1] == 1) {
      if (!Crc16.verifyCrc(context.getDeviceAddress(), bytes)) {
        throw new InvalidCrcException(ByteFormatter.toHexString(bytes));
      }
      if (responseStatus == ResponseStatusParser.ResponseStatus.OK) {
        context.setCount(ByteBuffer.wrap(bytes).getInt(3));
        return;
      }
    }
    throw new InvalidResponseException(ByteFormatter.toHexString(bytes));
  }

  private void checkEncryptionKey(final CONTEXT context) {
    // Runs after the counter is stored, so the context is already updated when
    // InvalidEncryptionKeyException is thrown for an empty key.
    if (context.isEncryptionEnabled() && context.getEncryptionKey().isEmpty()) {
      throw new InvalidEncryptionKeyException();
    }
  }
}
