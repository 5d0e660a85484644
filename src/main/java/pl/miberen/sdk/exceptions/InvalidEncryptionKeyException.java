package pl.miberen.sdk.exceptions;

/**
 * The device rejected the encryption key.
 */
public class InvalidEncryptionKeyException extends RuntimeException {

    public InvalidEncryptionKeyException() {
        super();
    }
}
