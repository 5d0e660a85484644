package pl.miberen.sdk.api.connection.nbiot;

/**
 * The sensor modem's network registration, as ValueConverter.toRegistrationStatus reads it.
 */
public enum RegistrationStatus {
    NOT_REGISTERED_NOT_SEARCHING,
    REGISTERED,
    NOT_REGISTERED_SEARCHING,
    REGISTRATION_DENIED,
    UNKNOWN,
    REGISTERED_ROAMING,
    REGISTERED_EMERGENCY_ONLY
}
