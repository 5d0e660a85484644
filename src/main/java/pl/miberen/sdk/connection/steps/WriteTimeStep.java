/*
 * Builds and writes a time packet made of 0xaa 0x0c, a 3-byte big-endian time taken from the
 * context's count, and a 2-byte day number counted from SdkConstants.epochDate. A CRC over the
 * device address closes the packet.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import java.util.Date;

import pl.miberen.sdk.constants.SdkConstants;
import pl.miberen.sdk.statemachine.StateMachine;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.codec.DateUtils;
import pl.miberen.sdk.api.connection.OnProgressCallback;

class WriteTimeStep extends GattCharacteristicLocator<TimestampedValue> {

    private OnProgressCallback progressCallback;

    WriteTimeStep(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, TimestampedValue, GattProvider> stateMachine, ConnectionState event, GattProvider context) {
        progressCallback.onProgress(33);
        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(context.getGatt());
        int time = stateMachine.getContext().getCount();
        int date = encodeDate(stateMachine.getContext().getDate());
        // Only the low 24 bits of time and the low 16 bits of date are sent. For example, time
        // 0x012345 and date 0x0102 give 01 23 45 01 02 after the header.
        byte[] data = new byte[] { (byte) 0xaa, (byte) 0x0c, (byte) ((time & 0xff0000) >> 16), (byte) ((time & 0xff00) >> 8), (byte) (time & 0xff),
                (byte) ((date & 0xff00) >> 8), (byte) (date & 0xff) };
        data = Crc16.appendCrc(stateMachine.getContext().getDeviceAddress(), data);
        characteristic.setValue(data);
        context.getGatt().writeCharacteristic(characteristic);
    }

    private int encodeDate(Date date) {
        // The day count from epochDate to the given date is computed by DateUtils; the caller
        // keeps only its low 16 bits.
        return DateUtils.daysBetween(SdkConstants.epochDate, date);
    }
}
