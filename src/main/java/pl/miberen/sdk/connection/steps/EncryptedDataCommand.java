/*
 * Writes a firmware-update header to the write characteristic. The header is a two-byte prefix,
 * four fixed bytes, then the version and the commit id. It is encrypted with the session key at
 * the update's current offset, and the offset is incremented afterwards.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import java.nio.ByteBuffer;

import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.statemachine.StateMachine;

class EncryptedDataCommand extends GattCharacteristicLocator<FirmwareUpdate> {

    @Override
    public void handle(StateMachine<ConnectionState, FirmwareUpdate, GattProvider> stateMachine,
                        ConnectionState state, GattProvider gattProvider) {
        BluetoothGattCharacteristic characteristic = getWriteCharacteristic(gattProvider.getGatt());
        byte[] prefix = new byte[]{(byte) 0xaa, (byte) 0x04};
        FirmwareUpdate data = stateMachine.getContext();
        // The buffer is fixed at 15 bytes, so the version and commit id together may take at most
        // 9 bytes, or put throws BufferOverflowException. Shorter values leave zero bytes at the
        // end, and those zeros are encrypted too.
        ByteBuffer payload = ByteBuffer.allocate(prefix.length + 13);
        payload.put(prefix);
        payload.put(new byte[]{(byte) 0x3d, (byte) 0x5a, (byte) 0x21, (byte) 0x97});
        payload.put(data.getVersion());
        payload.put(data.getCommitId());
        int offset = data.getOffset();
        byte[] sessionKey = data.getSessionKey();
        byte[] output = AesBlockCipher.encryptType2Bytes(payload.array(), offset, sessionKey);
        data.incrementOffset();
        characteristic.setValue(output);
        gattProvider.getGatt().writeCharacteristic(characteristic);
    }
}
