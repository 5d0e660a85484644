/*
 * Validates a gateway network configuration and writes it as one frame to the device's secondary
 * GATT characteristic. handle checks the four addresses and the NTP string before building
 * anything, so bad input throws InvalidInputException and nothing is written. The frame holds a
 * two-byte header, a DHCP flag byte, the four converted addresses and the NTP text, followed by a
 * CRC keyed by the device address. With encryption on, the frame is encrypted and the context
 * counter advances by the payload block count.
 */
package pl.miberen.sdk.connection.steps;

import android.bluetooth.BluetoothGattCharacteristic;

import pl.miberen.sdk.api.connection.OnProgressCallback;
import pl.miberen.sdk.api.connection.gateway.NetworkConfiguration;
import pl.miberen.sdk.exceptions.InvalidInputException;
import pl.miberen.sdk.codec.AesBlockCipher;
import pl.miberen.sdk.codec.ByteArrays;
import pl.miberen.sdk.codec.ByteFormatter;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.codec.InputValidators;
import pl.miberen.sdk.codec.ValueConverter;
import pl.miberen.sdk.statemachine.StateMachine;

/**
 * Network configuration write step
 */
class NetworkConfigWriter extends GattCharacteristicLocator<GatewayConnectionContext> {

    /**
     * on progress listener
     */
    private OnProgressCallback progressCallback;

    /**
     * Create network configuration write step
     *
     * @param progressCallback set the current connection progress
     */
    NetworkConfigWriter(final OnProgressCallback progressCallback) {
        this.progressCallback = progressCallback;
    }

    /**
     * check whether Ntp Address is not too long
     *
     * @param ntpAddress ntp address to validate
     */
    private void validateNtpAddress(final String ntpAddress) {
        // The limit applies to the encoded byte length, which is the same byte array appended to
        // the frame. A 64-byte result passes and 65 bytes throw.
        if (encodeAscii(ntpAddress).length > 64) {
            throw new InvalidInputException("Ntp address is too long");
        }
    }

    @Override
    public void handle(final StateMachine<ConnectionState, GatewayConnectionContext, GattProvider> stateMachine,
                      final ConnectionState state,
                      final GattProvider event) {
        // Progress is reported before validation, so 33 is sent even when the input is rejected.
        progressCallback.onProgress(33);

        // Uses the secondary characteristic, while the APN and transfer limit writers use the
        // primary one.
        final BluetoothGattCharacteristic characteristic = getSecondaryCharacteristic(event.getGatt());

        final GatewayConnectionContext context = stateMachine.getContext();
        final NetworkConfiguration networkConfiguration = context.getNetworkConfiguration();

        final String gateway = networkConfiguration.getIpAddress();
        final String netMask = networkConfiguration.getNetMask();
        final String gate = networkConfiguration.getGate();
        final String dns = networkConfiguration.getDns();
        final String ntp = networkConfiguration.getNtp();

        // All four address checks run before any byte is built. The field name only changes the
        // exception message.
        validateIpAddress(gateway, "gateway");
        validateIpAddress(netMask, "net mask");
        validateIpAddress(gate, "gate");
        validateIpAddress(dns, "dns");
        validateNtpAddress(ntp);

        // 0xBB is used when encryption is enabled and 0xAA otherwise, matching the encryption
        // decision further down.
        final byte secondHeaderByte = context.isEncryptionEnabled() ? (byte) 0xBB : (byte) 0xAA;
        final byte[] header = {secondHeaderByte, 0x04};
        final byte[] isDHCPEnabled = encodeDhcpFlag(networkConfiguration.isDHCPEnabled());
        final byte[] ipAddresses = ValueConverter.ipToBytes(gateway);
        final byte[] mask = ValueConverter.ipToBytes(netMask);
        final byte[] gat = ValueConverter.ipToBytes(gate);
        final byte[] dns1 = ValueConverter.ipToBytes(dns);
        final byte[] ntp1 = encodeAscii(ntp);

        // gather bytes to write
        byte[] bytesToWrite = ByteArrays.concat(header, isDHCPEnabled, ipAddresses, mask, gat, dns1, ntp1);
        // The CRC is computed over the plain frame, before any encryption.
        bytesToWrite = Crc16.appendCrc(context.getDeviceAddress(), bytesToWrite);

        if (context.isEncryptionEnabled()) {
            bytesToWrite = AesBlockCipher.encryptType2Bytes(bytesToWrite, context.getEncryptionCounter(), context.getEncryptionKeyBytes());
            // The counter advances by the encrypted frame's block count so later frames from this
            // context do not reuse it.
            context.advanceCounter(AesBlockCipher.payloadBlockCount(bytesToWrite));
        }

        characteristic.setValue(bytesToWrite);
        event.getGatt().writeCharacteristic(characteristic);
    }

    /**
     * Throws with the field name in the message, for example "Provided dns ip address is
     * incorrect".
     */
    private void validateIpAddress(final String address, final String field) {
        if (!InputValidators.isValidIpAddress(address)) {
            throw new InvalidInputException("Provided " + field + " ip address is incorrect");
        }
    }


    /**
     * The same encoding is used for the length check and for the frame, so the bytes that were
     * checked are the bytes that are written.
     */
    private byte[] encodeAscii(final String apnAddress) {
        return ByteFormatter.encodeString(apnAddress);

    }

    /**
     * Produces a one-byte array: 1 when DHCP is enabled and 0 when it is not.
     */
    private byte[] encodeDhcpFlag(final boolean isDhcpEnabled) {
        byte[] dhcpByte = new byte[1];
        if (isDhcpEnabled) {
            dhcpByte[0] = 1;
        } else {
            dhcpByte[0] = 0;
        }
        return dhcpByte;
    }

}
