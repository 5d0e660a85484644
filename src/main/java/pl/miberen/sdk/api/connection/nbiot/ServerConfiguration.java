/*
 * Immutable NB-IoT server target: the address, the port and the cloud the sensor reports to, all
 * set once in the constructor. It shares its simple name with the gateway class, so an import must
 * pick the right package.
 */
package pl.miberen.sdk.api.connection.nbiot;

/**
 * The server an NB-IoT sensor sends its readings to.
 */
public class ServerConfiguration {

    public enum Cloud {
        OTHER, MIBEREN, HUAWEI
    }

    private final String ipAddress;
    private final int port;
    private final Cloud cloud;

    public ServerConfiguration(String ipAddress, int port, Cloud cloud) {
        this.ipAddress = ipAddress;
        this.port = port;
        this.cloud = cloud;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public int getPort() {
        return port;
    }

    public Cloud getCloud() {
        return cloud;
    }
}
