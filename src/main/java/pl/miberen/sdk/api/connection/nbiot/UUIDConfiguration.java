package pl.miberen.sdk.api.connection.nbiot;

/**
 * Where an NB-IoT sensor takes the UUID it reports under: its modem's IMEI or a UUID set on it.
 */
public enum UUIDConfiguration {
    IMEI_AS_UUID,
    CUSTOM_UUID
}
