/*
 * Writes the request with command byte 0x3A for a ProbeInfo context and reports 33% progress. The
 * frame is the marker, the command, a two-byte count and a one-byte interval, followed by a CRC
 * over the device address. It is encrypted when encryption is enabled. BinarySensorResponseHandler
 * checks the reply with the same command byte.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.statemachine.StateMachine;

class SlotConfigCommand extends GattCharacteristicLocator<ProbeInfo> {

    private OnProgressCallback progressCallback;

    SlotConfigCommand(OnProgressCallback progressCallback){
        this.progressCallback=progressCallback;
    }

    @Override
    public void handle(final StateMachine<ConnectionState, ProbeInfo, GattProvider> stateMachine,
                       final ConnectionState connectionState,
                       final GattProvider provider) {
        progressCallback.onProgress(100/3);

        final BluetoothGattCharacteristic characteristic = getPrimaryCharacteristic(provider.getGatt());

        final ProbeInfo probe = stateMachine.getContext();

        final int count = probe.getCount2();
        final int interval = probe.getInterval();

        // The count is sent big-endian in two bytes. The interval keeps only its low byte, so 300
        // is sent as 0x2C.
        byte[] request = new byte[]{probe.isEncryptionEnabled() ? (byte) 0xBB : (byte) 0xAA, 0x3A, (byte) (count >> 8),
                (byte) (count & 0xFF), (byte) (interval & 0xFF)};

        byte[] withCrc = Crc16.appendCrc(probe.getDeviceAddress(), request);

        if (probe.isEncryptionEnabled()) {
            withCrc = AesBlockCipher.encryptType2Bytes(withCrc, probe.getEncryptionCounter(), probe.getEncryptionKeyBytes());
            // The counter advances by the block count AesBlockCipher.payloadBlockCount reports for
            // the encrypted frame, not by one.
            probe.advanceCounter(AesBlockCipher.payloadBlockCount(withCrc));
        }

        characteristic.setValue(withCrc);

        provider.getGatt().writeCharacteristic(characteristic);
    }

}
