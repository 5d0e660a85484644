/*
 * Handles the device-info read. After checking the reply header, it wraps the read bytes and the
 * channel's payload size in a MeasurementHeaderParser. It then stores a new ChunkBuffer around
 * that parser as the ChannelConfig state and writes a two-byte request back to the same
 * characteristic. The state is replaced on every call, so any earlier buffer is dropped.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGatt;
import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.connection.steps.ResponseStatusParser.ResponseStatus;
import pl.miberen.sdk.exceptions.InvalidResponseException;

class DeviceInfoReadHandler extends GattCharacteristicLocator<ChannelConfig> {

    @Override
    public void handle(StateMachine<ConnectionState, ChannelConfig, GattProvider> stateMachine,
                        ConnectionState state, GattProvider gattProvider) {
        ChannelConfig channelConfig = stateMachine.getContext();
        BluetoothGatt gatt = gattProvider.getGatt();
        BluetoothGattCharacteristic characteristic = ((GattContext) gattProvider).getCharacteristic();
        byte[] referenceInfo = characteristic.getValue();
        verifyReadResponse(referenceInfo);
        ChannelSettings payloadConfig = channelConfig.getSettings();
        // The parser receives the whole characteristic value, header bytes included, exactly as it
        // was verified.
        MeasurementHeaderParser headerParser =
                new MeasurementHeaderParser(characteristic.getValue(), payloadConfig.getPayloadSize());
        channelConfig.setState(new ChunkBuffer(headerParser));

        characteristic.setValue(new byte[]{(byte) 0xaa, (byte) 0x01});
        gatt.writeCharacteristic(characteristic);
    }

    private void verifyReadResponse(byte[] response) {
        ResponseStatus status = ResponseStatusParser.parseStatus(response[2]);
        ResponseStatusParser.checkStatus(status);
        // The reply must start with 0x55 and 0x04 and carry status OK. Any other combination
        // throws, with the bytes shown in hex.
        if (!(response[0] == (byte) 0x55 && response[1] == (byte) 0x04 &&
                status == ResponseStatus.OK)) {
            throw new InvalidResponseException(ByteFormatter.toHexString(response));
        }
    }

}
