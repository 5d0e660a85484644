/*
 * Builds the two-byte 0x08 request with header 0xBB when encryption is enabled and 0xAA otherwise,
 * and appends a CRC computed with the device address. When encryption is on it encrypts the whole
 * frame and advances the shared counter, then writes the frame to the primary characteristic. It
 * takes no progress callback.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;

/**
 * Requests the software version of the device (command 0x08).
 *
 * @param <CONTEXT> type of the connection context
 */
class SoftwareVersionRequestHandler<CONTEXT extends VersionedDeviceInfo> extends GattCharacteristicLocator<CONTEXT> {

    @Override
    public void handle(StateMachine<ConnectionState, CONTEXT, GattProvider> transitions, ConnectionState from, GattProvider argument) {
        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(argument.getGatt());

        CountedRequest countedRequest = transitions.getContext();
        boolean authenticated = countedRequest.isEncryptionEnabled();

        byte[] requestData = new byte[]{(byte) (authenticated ? 0xBB : 0xAA), 0x08};
        byte[] data = Crc16.appendCrc(transitions.getContext().getDeviceAddress(), requestData);
        if (authenticated) {
            data = AesBlockCipher.encryptType2String(data, countedRequest.getEncryptionCounter(), countedRequest.getEncryptionKey());
            // Advancing right after encrypting means the next step does not reuse this counter
            // value.
            countedRequest.incrementEncryptionCounter();
        }
        characteristic.setValue(data);
        argument.getGatt().writeCharacteristic(characteristic);
    }

}
