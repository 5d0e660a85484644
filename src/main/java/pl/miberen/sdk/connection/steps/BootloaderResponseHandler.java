/*
 * Checks the bootloader's reply, read from a GATT characteristic during a firmware update, and
 * steers the state machine from it. A pending reply schedules another read of the same
 * characteristic. An OK reply advances to the next state. An invalid-state reply marks the update
 * for a bootloader reset and closes the connection.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;
import android.os.Handler;
import android.os.Looper;

import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.exceptions.InvalidResponseException;

class BootloaderResponseHandler extends GattCharacteristicLocator<FirmwareUpdate> {

  @Override
  public void handle(StateMachine<ConnectionState, FirmwareUpdate, GattProvider> stateMachine, ConnectionState state, GattProvider provider) {
    GattContext gattContext = (GattContext) provider;
    BluetoothGattCharacteristic characteristic = gattContext.getCharacteristic();
    FirmwareUpdate context = stateMachine.getContext();
    ResponseStatus responseStatus = parseStatus(characteristic.getValue());
    // Reissues the read on the main looper after 100 ms so the reply can be checked again.
    // Returning here fires no event, so the state stays unchanged.
    if (responseStatus == ResponseStatus.PENDING) {
      // try again after a delay to check response
      new Handler(Looper.getMainLooper()).postDelayed(() -> gattContext.getGatt().readCharacteristic(gattContext.getCharacteristic()), 100);
      return;
    }
    if (responseStatus == ResponseStatus.OK) {
      stateMachine.handleEvent(ConnectionState.NEXT_STATE, provider);
    }
    // The reset action is set before CLOSE_CONNECTION so that the close path can already see it.
    if (responseStatus == ResponseStatus.INVALID_STATE) {
      context.setAfterUpdateAction(FirmwareUpdate.PostUpdateAction.RESET_BOOTLOADER);
      stateMachine.handleEvent(ConnectionState.CLOSE_CONNECTION, provider);
    }
  }

  /**
   * Byte 0 must be 0x55 and byte 1 must map to one of the three statuses; any other reply throws
   * with its hex dump. Byte 1 is parsed before byte 0 is checked, so a reply shorter than two
   * bytes fails with ArrayIndexOutOfBoundsException instead.
   */
  private ResponseStatus parseStatus(byte[] bytesResponse) {
    ResponseParser.ResponseStatus parsedStatus = ResponseParser.parseStatus(bytesResponse[1]);

    if (bytesResponse[0] == (byte) 0x55) {
      if (parsedStatus == ResponseParser.ResponseStatus.OK) {
        return ResponseStatus.OK;
      }
      if (parsedStatus == ResponseParser.ResponseStatus.PENDING) {
        return ResponseStatus.PENDING;
      }
      if (parsedStatus == ResponseParser.ResponseStatus.INVALID_STATE) {
        return ResponseStatus.INVALID_STATE;
      }
    }
    throw new InvalidResponseException(ByteFormatter.toHexString(bytesResponse));
  }

  private enum ResponseStatus {
    OK,
    PENDING,
    INVALID_STATE
  }
}
