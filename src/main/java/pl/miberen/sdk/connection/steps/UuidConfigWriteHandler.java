/*
 * Reports 33 percent progress, then builds the 0x2D frame from the context: a header set by the
 * encryption mode, the count3 value as two big-endian bytes, and a one-byte code for the UUID
 * configuration. The CRC is computed with the device address before the optional encryption, and
 * each encrypted write advances the shared counter.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.nbiot.UUIDConfiguration;
import pl.miberen.sdk.statemachine.StateMachine;

/**
 * Writes the UUID configuration (command 0x2D) to the BLE characteristic.
 */
class UuidConfigWriteHandler extends GattCharacteristicLocator<UuidConfigInfo> {

    private OnProgressCallback progressCallback;

    UuidConfigWriteHandler(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, UuidConfigInfo, GattProvider> transitions, ConnectionState from, GattProvider argument) {
        progressCallback.onProgress(33);
        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(argument.getGatt());
        UuidConfigInfo context = transitions.getContext();
        boolean authenticated = context.isEncryptionEnabled();
        int count3 = context.getCount3();
        // For example, count3 = 258 gives countL 0x01 and countR 0x02.
        byte countL = (byte) (count3 >> 8);
        byte countR = (byte) (count3 & 0xFF);
        byte uuidConfigCode = toConfigurationCode(context.getUuidConfiguration());
        byte[] requestData = new byte[]{(byte) (authenticated ? 0xBB : 0xAA), 0x2D, countL, countR, uuidConfigCode};
        byte[] data = Crc16.appendCrc(context.getDeviceAddress(), requestData);
        if (authenticated) {
            data = AesBlockCipher.encryptType2String(data, context.getEncryptionCounter(), context.getEncryptionKey());
            context.incrementEncryptionCounter();
        }
        characteristic.setValue(data);
        argument.getGatt().writeCharacteristic(characteristic);
    }

    private byte toConfigurationCode(UUIDConfiguration uuidConfiguration) {
        // Switching on a null enum value throws NullPointerException; a constant without a case
        // here throws IllegalStateException.
        switch (uuidConfiguration) {
            case IMEI_AS_UUID:
                return (byte) 0x01;
            case CUSTOM_UUID:
                // The response parser also reads 0xFF back as CUSTOM_UUID, since it treats any
                // code other than 0x01 that way.
                return (byte) 0xFF;
            default:
                throw new IllegalStateException("Unknown UUID configuration");
        }
    }

}
