/*
 * Writes the transmit power level chosen in a TxPowerConfig context to the primary characteristic.
 * The enum level is mapped to a number from 1 to 4 and placed in a three-byte frame after the mode
 * marker and command 14. The frame gets a CRC and is encrypted when the session is encrypted,
 * which also moves the counter on by one.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.api.connection.DeviceDetails;
import pl.miberen.sdk.api.connection.OnProgressCallback;

class SetTxPowerStep extends GattCharacteristicLocator<TxPowerConfig> {
    private OnProgressCallback progressCallback;

    SetTxPowerStep(final OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;

    }

    @Override
    public void handle(final StateMachine<ConnectionState, TxPowerConfig, GattProvider> stateMachine, final ConnectionState currentState, final GattProvider gattProvider) {
        progressCallback.onProgress(33);
        BluetoothGattCharacteristic gattCharacteristic = getPrimaryCharacteristic(gattProvider.getGatt());
        final TxPowerConfig context = stateMachine.getContext();
        // Mapping happens before the frame is built, so an unknown level throws
        // IllegalStateException after progress 33 has been reported and nothing is written.
        final int txPowerValue = toTxPowerValue(stateMachine.getContext().getTxPowerLevel());

        // A single byte carries the level; with encryption off, LEVEL_3 gives 0xAA, 14, 3 before
        // the CRC.
        byte[] command = new byte[]{
                context.isEncryptionEnabled() ? (byte) -69 : (byte) -86,
                14,
                (byte) txPowerValue
        };

        final byte[] buffer = Crc16.appendCrc(stateMachine.getContext().getDeviceAddress(), command);

        byte[] resultValue;
        if (context.isEncryptionEnabled()) {
            resultValue = AesBlockCipher.encryptType2String(buffer, context.getEncryptionCounter(), context.getEncryptionKey());
            context.incrementEncryptionCounter();
        } else {
            resultValue = buffer;
        }
        gattCharacteristic.setValue(resultValue);
        gattProvider.getGatt().writeCharacteristic(gattCharacteristic);
    }

    private int toTxPowerValue(final DeviceDetails.TxPowerLevel txPowerLevel) {
        final int value;
        // A null level throws NullPointerException at the switch. LEVEL_1 to LEVEL_4 map to 1 to
        // 4, and any other constant reaches default.
        switch (txPowerLevel) {
            case LEVEL_1:
                value = 1;
                break;
            case LEVEL_2:
                value = 2;
                break;
            case LEVEL_3:
                value = 3;
                break;
            case LEVEL_4:
                value = 4;
                break;
            default:
                throw new IllegalStateException("Unknown tx power level");
        }
        return value;
    }
}
