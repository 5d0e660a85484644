/*
 * Holds a server configuration and an index on top of the version-aware device info. One
 * constructor takes a configuration; the other leaves it null until setServerConfiguration is
 * called.
 */
package pl.miberen.sdk.connection.steps;

import pl.miberen.sdk.api.connection.nbiot.ServerConfiguration;
import pl.miberen.sdk.api.scan.SoftwareVersion;

class ServerConfigRequest extends VersionedDeviceInfo {

    private ServerConfiguration serverConfiguration;
    private final int index;

    ServerConfigRequest(String label,
                        ServerConfiguration serverConfiguration,
                        int index,
                        String name) {
        super(label, name);
        this.serverConfiguration = serverConfiguration;
        this.index = index;
    }

    void setServerConfiguration(ServerConfiguration serverConfiguration) {
        this.serverConfiguration = serverConfiguration;
    }

    int getIndex() {
        return index;
    }

    ServerConfiguration getServerConfiguration() {
        return serverConfiguration;
    }

    /**
     * Relies on a version already stored in the context, for example by
     * SoftwareVersionResponseHandler, and compares it against 5.0.
     */
    boolean isAtLeastV5() {
        return getVersion().isAtLeast(new SoftwareVersion(5, 0));
    }

    ServerConfigRequest(String label,
                        int index,
                        String name) {
        super(label, name);
        this.index = index;
        serverConfiguration = null;
    }

}
