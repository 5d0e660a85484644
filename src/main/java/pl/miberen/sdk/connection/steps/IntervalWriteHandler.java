/*
 * Reports 33 percent progress, then writes command 0x29 to the primary characteristic with a
 * two-byte period and a four-byte interval, both big-endian, taken from the PinContext. The
 * interval comes from getPin and is validated before any bytes are built. The CRC is added before
 * the optional encryption, and each encrypted write advances the shared counter.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.exceptions.InvalidInputException;
import pl.miberen.sdk.statemachine.StateMachine;

/**
 * Writes the interval value to the specified BLE characteristic.
 * <p>
 * This handler checks if the interval is valid, sets it in the BLE characteristic,
 * encrypts it if necessary, and sends it to the device.
 */
class IntervalWriteHandler extends GattCharacteristicLocator<PinContext> {

    private OnProgressCallback progressCallback;

    IntervalWriteHandler(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, PinContext, GattProvider> transitions, ConnectionState from, GattProvider argument) {
        progressCallback.onProgress(33);
        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(argument.getGatt());
        PinContext request = transitions.getContext();
        int interval = request.getPin();
        // Accepts -1 and any positive value; 0 and values below -1 throw before anything is
        // written.
        if (interval < -1 || interval == 0) {
            throw new InvalidInputException("Interval is invalid: " + interval);
        }
        int period = request.getPeriod();
        // Period 600 becomes 0x02, 0x58 (600 % 256 = 88). Interval 300 becomes 00 00 01 2C and -1
        // becomes FF FF FF FF, since each masked shift keeps one byte.
        byte[] requestData = new byte[]{(byte) (request.isEncryptionEnabled() ? 0xBB : 0xAA), 0x29,
                (byte) (period >> 8),
                (byte) (period % 256),
                (byte) ((interval & 0xFF000000) >> 24),
                (byte) ((interval & 0xFF0000) >> 16),
                (byte) ((interval & 0xFF00) >> 8),
                (byte) ((interval & 0xFF))
        };

        byte[] data = Crc16.appendCrc(request.getDeviceAddress(), requestData);
        if (request.isEncryptionEnabled()) {
            data = AesBlockCipher.encryptType2String(data, request.getEncryptionCounter(), request.getEncryptionKey());
            request.incrementEncryptionCounter();
        }
        characteristic.setValue(data);
        argument.getGatt().writeCharacteristic(characteristic);
    }

}
