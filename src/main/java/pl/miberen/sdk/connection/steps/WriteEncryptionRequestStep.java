/*
 * Asks the device for its encryption counter by writing 0xaa 0x12 plus a CRC to the primary
 * characteristic. The reply is checked by CheckEncryptionResponseStep, which expects the matching
 * 0x12 command byte.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.codec.ByteArrays;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;

class WriteEncryptionRequestStep<CONTEXT extends CountedRequest> extends GattCharacteristicLocator<CONTEXT> {
    @Override
    public void handle(StateMachine<ConnectionState, CONTEXT, GattProvider> stateMachine, ConnectionState event, GattProvider context) {
        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(context.getGatt());
        byte[] data = ByteArrays.concat(
                new byte[] { (byte) 0xaa, (byte) 0x12 }
        );
        // The CRC is computed with the device address, so the context must carry the address of
        // the device being written.
        data = Crc16.appendCrc(stateMachine.getContext().getDeviceAddress(), data);
        characteristic.setValue(data);
        context.getGatt().writeCharacteristic(characteristic);
    }
}
