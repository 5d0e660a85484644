/*
 * Reads the sensor's software version reply into the ChannelConfig and raises NEXT_STATE. A reply
 * that matches neither accepted form throws InvalidResponseException.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.api.scan.SoftwareVersion;
import pl.miberen.sdk.exceptions.InvalidResponseException;
import pl.miberen.sdk.statemachine.StateMachine;

class SoftwareVersionHandler extends GattCharacteristicLocator<ChannelConfig> {

  @Override
  public void handle(final StateMachine<ConnectionState, ChannelConfig, GattProvider> stateMachine,
                      final ConnectionState eventType,
                      final GattProvider gattProvider) {
    final BluetoothGattCharacteristic characteristic = ((GattContext) gattProvider).getCharacteristic();
    parseSoftwareVersion(stateMachine.getContext(), characteristic.getValue());
    stateMachine.handleEvent(ConnectionState.NEXT_STATE, gattProvider);
  }

  private void parseSoftwareVersion(final ChannelConfig config, final byte[] bytes) {
    // a 0xFF type byte is treated as software version 1
    if (bytes[0] == 85 && bytes[1] == -1) {
      config.setVersion(new SoftwareVersion(1));
      return;
    }
    if (bytes[0] == 85 && bytes[1] == 8) {
      final ResponseStatusParser.ResponseStatus responseStatus = ResponseStatusParser.parseStatus(bytes[2]);
      if (responseStatus == ResponseStatusParser.ResponseStatus.OK) {
        // The version byte is read unsigned, so a byte of -2 gives version 254 rather than a
        // negative number.
        config.setVersion(new SoftwareVersion(bytes[3] & 0xFF));
        return;
      }
    }
    throw new InvalidResponseException(ByteFormatter.toHexString(bytes));
  }
}
