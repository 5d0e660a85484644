/*
 * Sends one encrypted 19-byte block taken from the signature in a FirmwareUpdate to the device's
 * write characteristic. The context's timeouts counter picks which 16-byte slice goes out, and the
 * counter is advanced after the write, so successive calls walk through the signature in order.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import java.nio.ByteBuffer;
import java.util.Arrays;

import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.statemachine.StateMachine;

class DataBlockWriter extends GattCharacteristicLocator<FirmwareUpdate> {

    @Override
    public void handle(StateMachine<ConnectionState, FirmwareUpdate, GattProvider> stateMachine,
                        ConnectionState state, GattProvider gattProvider) {

        BluetoothGattCharacteristic characteristic = getWriteCharacteristic(gattProvider.getGatt());
        FirmwareUpdate contextObject = stateMachine.getContext();

        byte[] pl1 = new byte[3];
        pl1[0] = (byte) 0xAA;
        pl1[1] = (byte) 0x06;
        // The third header byte carries only the low 8 bits of the block index, so index 256 is
        // sent as 0.
        pl1[2] = (byte) (contextObject.getTimeouts() & 0xFF);

        ByteBuffer buffer = ByteBuffer.allocate(pl1.length + 16);

        buffer.put(pl1);
        // Block index n copies signature bytes n*16 up to, but not including, (n+1)*16. For n = 2
        // that is bytes 32 to 47.
        buffer.put(
                Arrays.copyOfRange(contextObject.getSignature(), contextObject.getTimeouts() * 16, (contextObject
                        .getTimeouts() + 1) * 16));

        // Everything from index 3 on is encrypted with the session key and the current offset, and
        // the 3-byte header stays plain. The offset is advanced right after, so the next block
        // uses the next value.
        byte[] firmwareBytes = AesBlockCipher.encryptSuffix(
                buffer.array(), 3, contextObject.getOffset(), contextObject.getSessionKey());

        contextObject.incrementOffset();
        characteristic.setValue(firmwareBytes);

        gattProvider.getGatt().writeCharacteristic(characteristic);

        contextObject.incrementTimeouts();
    }
}
