/*
 * Sends a time-setting packet to the primary characteristic, made of a two-byte header, a 16-bit
 * index and the time in seconds. A CRC keyed to the device address is appended, and the packet is
 * encrypted when the context enables it. Progress 33 is reported first.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.codec.ValueConverter;
import pl.miberen.sdk.statemachine.StateMachine;

class SetTimeCommand extends GattCharacteristicLocator<TimeSetPayload> {
    private OnProgressCallback progressCallback;

    SetTimeCommand(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, TimeSetPayload, GattProvider> stateMachine,
                       ConnectionState state,
                       GattProvider gattProvider) {
        progressCallback.onProgress(33);
        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(gattProvider.getGatt());
        TimeSetPayload payload = stateMachine.getContext();

        int timeInSeconds = ValueConverter.dateToSeconds(payload.getTimeInformation().getTime());

        // Index goes high byte then low byte, e.g. 258 gives 0x01, 0x02. The time follows as four
        // big-endian bytes, e.g. 0x12345678 gives 0x12, 0x34, 0x56, 0x78; each byte cast keeps
        // only the low eight bits, so the sign-extending >> does not change them.
        byte[] packet = {
            payload.isEncryptionEnabled() ? (byte) 0xBB : (byte) 0xAA,
            0x23,
            (byte) (payload.getIndex() >> 8),
            (byte) (payload.getIndex() % 256),
            (byte) ((timeInSeconds & 0xFF000000) >> 24),
            (byte) ((timeInSeconds & 0x00FF0000) >> 16),
            (byte) ((timeInSeconds & 0x0000FF00) >> 8),
            (byte) (timeInSeconds & 0x000000FF)
        };

        // The CRC covers the plain packet and is appended before encryption.
        packet = Crc16.appendCrc(payload.getDeviceAddress(), packet);
        if (payload.isEncryptionEnabled()) {
            packet = AesBlockCipher.encryptType2Bytes(packet, payload.getEncryptionCounter(), payload.getEncryptionKeyBytes());
            // The counter advances by one after each encrypted packet.
            payload.incrementEncryptionCounter();
        }

        characteristic.setValue(packet);
        gattProvider.getGatt().writeCharacteristic(characteristic);
    }
}
