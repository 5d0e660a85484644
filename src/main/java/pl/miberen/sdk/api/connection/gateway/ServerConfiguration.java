/*
 * Immutable gateway server settings, sent by executeSetServerConfiguration and returned by
 * executeGetServerConfiguration; every field is set once in the constructor.
 */
package pl.miberen.sdk.api.connection.gateway;

/**
 * The cloud server a gateway forwards readings to.
 */
public class ServerConfiguration {

    private final boolean syncEnabled;
    private final String cloudUUID;
    private final int port;
    private final String address;

    /**
     * Stores port as a plain int and address as given, with no range or format check.
     */
    public ServerConfiguration(boolean syncEnabled, String cloudUUID, int port, String address) {
        this.syncEnabled = syncEnabled;
        this.cloudUUID = cloudUUID;
        this.port = port;
        this.address = address;
    }

    public boolean isSyncEnabled() {
        return syncEnabled;
    }

    /**
     * Empty when the gateway has none set.
     */
    public String getCloudUUID() {
        return cloudUUID;
    }

    public int getPort() {
        return port;
    }

    public String getAddress() {
        return address;
    }
}
