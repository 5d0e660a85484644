package pl.miberen.sdk.scan;

import java.util.Arrays;

import pl.miberen.sdk.codec.ByteArrays;
import pl.miberen.sdk.codec.Crc16;
import pl.miberen.sdk.codec.ValueConverter;

/**
 * Accepts data of a supported version that has the flag bit set or passes the check against the address
 */
class SignedDataValidator implements Validator {

    private boolean hasMinVersion(byte[] value) {
        return ValueConverter.unsignedByte(value[1]) >= 4;
    }

    @Override
    public boolean isValid(String address, byte[] value) {
        return value != null && value.length > 3
                && hasMinVersion(value) && (hasFlagBit(value) || matchesKey(address, value));
    }

    private boolean hasFlagBit(byte[] value) {
        return (value[3] & 0x02) == 0x02;
    }

    private boolean matchesKey(String address, byte[] value) {
        // payload is prefixed with company id 620 in little-endian order
        return Crc16.verifyCrc(address, ByteArrays.concat(new byte[]{'l', 2}, value));
    }

    @Override
    public boolean matches(byte[] oldResult, byte[] newResult) {
        return !Arrays.equals(oldResult, newResult);
    }
}
