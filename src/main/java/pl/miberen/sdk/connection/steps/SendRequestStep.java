/*
 * Builds one update-server configuration frame from the machine's context and writes it to the
 * primary characteristic found by GattCharacteristicLocator. The steps run in a fixed order:
 * header and fields first, then the CRC over those plain bytes, then encryption if the context
 * enables it. So the CRC covers the plaintext and is encrypted along with it.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.nbiot.UpdateServerConfiguration;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteArrays;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.codec.ValueConverter;
import pl.miberen.sdk.statemachine.StateMachine;

/**
 * Writes the update server (command 0x34, server kind 0x01): the layout the 0x35 read returns,
 * a 32-byte address, then port and wakes per day, big-endian. ServerConfigStatusHandler checks
 * the reply.
 */
class SendRequestStep extends GattCharacteristicLocator<NbIotUpdateConfig> {

    private final OnProgressCallback progressCallback;

    SendRequestStep(OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    @Override
    public void handle(StateMachine<ConnectionState, NbIotUpdateConfig, GattProvider> stateMachine, ConnectionState event, GattProvider gattProvider) {
        progressCallback.onProgress(33);
        BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(gattProvider.getGatt());
        NbIotUpdateConfig context = stateMachine.getContext();
        UpdateServerConfiguration configuration = context.getServerConfig();
        int interval = context.getInterval();
        // Bytes 2 and 3 hold the interval big-endian and keep only its low 16 bits: an interval of
        // 300 (0x012C) gives 0x01, 0x2C.
        byte[] header = {
                context.isEncryptionEnabled() ? (byte) 0xBB : (byte) 0xAA,
                0x34,
                (byte) (interval >> 8),
                (byte) interval,
                0x01
        };
        // The (char) casts keep only the low 16 bits of port and wakes per day, so a port of 65536
        // would be sent as 0.
        byte[] message = ByteArrays.concat(header,
                ValueConverter.encodeName32(configuration.getAddress()),
                ValueConverter.charToBigEndian((char) configuration.getPort()),
                ValueConverter.charToBigEndian((char) configuration.getWakesPerDay()));
        // The CRC is appended before encryption, so the encrypted branch below encrypts the CRC
        // together with the rest.
        message = Crc16.appendCrc(context.getDeviceAddress(), message);
        if (context.isEncryptionEnabled()) {
            message = AesBlockCipher.encryptType2Bytes(message, context.getEncryptionCounter(), context.getEncryptionKeyBytes());
            // The counter is read before it is advanced, so this frame uses the current value. The
            // next encrypted write starts past the block count of this encrypted frame.
            context.advanceCounter(AesBlockCipher.payloadBlockCount(message));
        }
        characteristic.setValue(message);
        gattProvider.getGatt().writeCharacteristic(characteristic);
    }
}
