package pl.miberen.sdk.exceptions;

/**
 * The gateway rejected the password.
 */
public class InvalidGatewayPasswordException extends RuntimeException {

    public InvalidGatewayPasswordException() {
        super();
    }
}
