/*
 * Sends a four-byte frame holding the context's value3 as a 16-bit number to the primary
 * characteristic, followed by a CRC keyed by the device address. Progress is reported at 33 before
 * the write, and the frame is never encrypted.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;

class ConfigIdCommand extends GattCharacteristicLocator<IndexedCommand> {

    private OnProgressCallback progressCallback;

    ConfigIdCommand(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, IndexedCommand, GattProvider> stateMachine,
                        ConnectionState state, GattProvider gattProvider) {
        progressCallback.onProgress(33);
        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(gattProvider.getGatt());
        // The key is split into a high byte then a low byte, so 4660 (0x1234) gives 0x12 then
        // 0x34. Only the low 16 bits of the int reach the frame.
        int manufacturerKey = stateMachine.getContext().getValue3();
        byte[] data = {
                (byte) 0xaa,
                (byte) 0x1b,
                (byte) (manufacturerKey >> 8),
                (byte) (manufacturerKey % 256)
        };
        data = Crc16.appendCrc(stateMachine.getContext().getDeviceAddress(), data);
        characteristic.setValue(data);
        gattProvider.getGatt().writeCharacteristic(characteristic);
    }
}
