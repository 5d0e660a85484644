/*
 * Builds a bootloader-flag command and writes it to the device's primary characteristic as one
 * state-machine step. The flag is read from the context name, validated, turned from hex into
 * bytes, and prefixed with 0xAA and 0x06. The result is then passed with the device address to
 * Crc16.appendCrc before the write.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.ByteArrays;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.codec.InputValidators;
import pl.miberen.sdk.exceptions.InvalidInputException;
import pl.miberen.sdk.statemachine.StateMachine;

class BootloaderFlagCommand extends GattCharacteristicLocator<NamedValue> {

    private OnProgressCallback progressCallback;

    BootloaderFlagCommand(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(
        StateMachine<ConnectionState, NamedValue, GattProvider> machine,
        ConnectionState state,
        GattProvider gattHolder
    ) {
        progressCallback.onProgress(33);
        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(gattHolder.getGatt());
        String macFlag = machine.getContext().getName();
        // A bad flag throws before setValue is called, so nothing is written to the characteristic
        // for it.
        if (!InputValidators.isValidFlag(macFlag)) {
            throw new InvalidInputException(
                "Provided bootloader flag is incorrect. Make sure it has valid format (hex string, 8 characters).");
        }

        byte[] payload = ByteFormatter.hexToBytes(macFlag);
        byte[] message = Crc16.appendCrc(
            machine.getContext().getDeviceAddress(),
            ByteArrays.concat(new byte[] { (byte) 0xAA, 0x06 }, payload)
        );
        // The message is written as plain bytes; no encryption step exists on this path.
        characteristic.setValue(message);
        gattHolder.getGatt().writeCharacteristic(characteristic);
    }
}
