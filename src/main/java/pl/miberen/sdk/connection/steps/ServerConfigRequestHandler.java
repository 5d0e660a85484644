/*
 * Reports 60 percent progress and writes the 0x11 frame to the primary characteristic, with the
 * CRC computed using the device address from the SwitchCommand context.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteArrays;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.statemachine.StateMachine;

/**
 * Writes command 0x11 carrying a 16-byte value derived from the context's name
 * to the primary BLE characteristic.
 */
class ServerConfigRequestHandler extends GattCharacteristicLocator<SwitchCommand> {

    private OnProgressCallback progressCallback;

    ServerConfigRequestHandler(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, SwitchCommand, GattProvider> transitions, ConnectionState from, GattProvider argument) {
        progressCallback.onProgress(60);
        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(argument.getGatt());
        // The payload is produced by keyFromString16 from the context's name each time this step
        // runs, not read from a stored field.
        byte[] uuid = AesBlockCipher.keyFromString16(transitions.getContext().getName());
        byte[] data = ByteArrays.concat(
                new byte[]{(byte) 0xAA, 0x11},
                uuid);
        // The header is always 0xAA and the frame is never encrypted, so this step leaves the
        // encryption counter unchanged.
        characteristic.setValue(Crc16.appendCrc(transitions.getContext().getDeviceAddress(), data));
        argument.getGatt().writeCharacteristic(characteristic);
    }

}
