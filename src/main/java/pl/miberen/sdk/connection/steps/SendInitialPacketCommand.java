/*
 * Builds and writes one encrypted packet for the current page: two header bytes, then the
 * remaining-pages bytes and the page count from the FirmwareUpdate context. It is encrypted with
 * the session key and the current offset as counter. The offset is incremented after each packet,
 * so the next packet gets a new counter.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import java.nio.ByteBuffer;

import pl.miberen.sdk.Log;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.statemachine.StateMachine;

class SendInitialPacketCommand extends GattCharacteristicLocator<FirmwareUpdate> {

    @Override
    public void handle(StateMachine<ConnectionState, FirmwareUpdate, GattProvider> stateMachine,
                       ConnectionState state,
                       GattProvider gattProvider) {
        BluetoothGattCharacteristic characteristic = getWriteCharacteristic(gattProvider.getGatt());

        byte[] initialPacketBuffer = {
            (byte) 0xAA,
            0x07
        };

        FirmwareUpdate context = stateMachine.getContext();
        // Exactly four bytes follow the header; if the two values need more, put throws
        // BufferOverflowException, and if fewer, the remaining bytes stay zero.
        ByteBuffer bb = ByteBuffer.allocate(initialPacketBuffer.length + 4);
        bb.put(initialPacketBuffer);
        bb.put(context.getRemainingPagesBytes());
        bb.put(context.getPageCount());

        int counter = context.getOffset();
        byte[] sessionKey = context.getSessionKey();
        byte[] encrypted = AesBlockCipher.encryptType2Bytes(bb.array(), counter, sessionKey);
        context.incrementOffset();

        characteristic.setValue(encrypted);
        Log.get(SendInitialPacketCommand.class).info("Sending initial packet for page " +
            (context.getPageIndex() + 1) + "/" + (context.getLastPageIndex() + 1));

        gattProvider.getGatt().writeCharacteristic(characteristic);
    }
}
