/*
 * Reads a firmware update reply and stores the offset it carries. It then raises GOTO when the
 * context reports the update as acknowledged, and NEXT_STATE otherwise.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import java.nio.ByteBuffer;

import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.exceptions.InvalidResponseException;
import pl.miberen.sdk.statemachine.StateMachine;

class ResponseCounterHandler extends GattCharacteristicLocator<FirmwareUpdate> {

  @Override
  public void handle(final StateMachine<ConnectionState, FirmwareUpdate, GattProvider> stateMachine,
                      final ConnectionState eventType,
                      final GattProvider gattProvider) {
    final BluetoothGattCharacteristic characteristic = ((GattContext) gattProvider).getCharacteristic();
    parseResponse(stateMachine.getContext(), characteristic.getValue());
    // Checked after setOffset, so the branch sees the offset just stored.
    if (stateMachine.getContext().isAcknowledged()) {
      stateMachine.handleEvent(ConnectionState.GOTO, gattProvider);
    } else {
      stateMachine.handleEvent(ConnectionState.NEXT_STATE, gattProvider);
    }
  }

  private void parseResponse(final FirmwareUpdate firmwareUpdate, final byte[] bytes) {
    // This reply uses ResponseParser with the status in the second byte, not ResponseStatusParser
    // on the third. The offset is the big-endian int in bytes 2 to 5, so a reply shorter than 6
    // bytes throws.
    final ResponseParser.ResponseStatus responseStatus = ResponseParser.parseStatus(bytes[1]);
    if (bytes[0] == 85 && responseStatus == ResponseParser.ResponseStatus.OK) {
      firmwareUpdate.setOffset(ByteBuffer.wrap(bytes).getInt(2));
    } else {
      throw new InvalidResponseException(ByteFormatter.toHexString(bytes));
    }
  }
}
