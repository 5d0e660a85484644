package pl.miberen.sdk.scan;

import pl.miberen.sdk.codec.ByteArrays;
import pl.miberen.sdk.codec.Crc16;

class SignatureVerifier implements Validator {

    /**
     * Verify advertisement data signature as crc
     */
    private boolean verifyCrc(final String key,
                              final byte[] data) {

        // These two fixed bytes are prepended before checking, so the CRC covers them even though
        // they are not part of data.
        final byte[] headerBytes = new byte[]{0x6c, 0x02};
        final byte[] recordData = ByteArrays.concat(headerBytes, data);

        return Crc16.verifyCrc(key, recordData);
    }

    /**
     * Validate data received from advertisement field
     *
     * @param key  encryption key
     * @param data data to validate
     * @return true if data is valid, false otherwise
     */
    @Override
    public boolean isValid(final String key, final byte[] data) {
        return verifyCrc(key, data);
    }

    @Override
    public boolean matches(byte[] first, byte[] second) {
        // Always returns true, so any two payloads match.
        return true;
    }
}
