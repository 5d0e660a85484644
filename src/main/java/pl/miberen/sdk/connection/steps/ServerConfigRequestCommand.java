package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;

/**
 * Asks for the data server an NB-IoT sensor sends to: command 0x35 with server kind 0x00 from
 * firmware 5 on (0x01 is the update server, WriteCommandStep), 0x1A before. The index goes
 * big-endian; ServerConfigResponseHandler2 reads the reply.
 */
class ServerConfigRequestCommand extends GattCharacteristicLocator<ServerConfigRequest> {

    private final OnProgressCallback progressCallback;

    ServerConfigRequestCommand(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, ServerConfigRequest, GattProvider> stateMachine, ConnectionState event, GattProvider gattProvider) {
        progressCallback.onProgress(33);
        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(gattProvider.getGatt());
        ServerConfigRequest request = stateMachine.getContext();
        byte header = request.isEncryptionEnabled() ? (byte) 0xBB : (byte) 0xAA;
        int index = request.getIndex();
        byte[] message = request.isAtLeastV5()
                ? new byte[]{header, 0x35, (byte) (index >> 8), (byte) index, 0x00}
                : new byte[]{header, 0x1A, (byte) (index >> 8), (byte) index};
        message = Crc16.appendCrc(request.getDeviceAddress(), message);
        if (request.isEncryptionEnabled()) {
            message = AesBlockCipher.encryptType2String(message, request.getEncryptionCounter(), request.getEncryptionKey());
            request.incrementEncryptionCounter();
        }
        characteristic.setValue(message);
        gattProvider.getGatt().writeCharacteristic(characteristic);
    }
}
