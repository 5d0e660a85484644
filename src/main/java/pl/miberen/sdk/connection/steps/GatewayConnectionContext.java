/*
 * Extends the counted request context with an optional network configuration for gateway steps,
 * settable after construction.
 */
package pl.miberen.sdk.connection.steps;

import pl.miberen.sdk.api.connection.gateway.NetworkConfiguration;

class GatewayConnectionContext extends CountedRequest {
    private NetworkConfiguration networkConfiguration;

    void setNetworkConfiguration(NetworkConfiguration networkConfiguration) {
        this.networkConfiguration = networkConfiguration;
    }

    NetworkConfiguration getNetworkConfiguration() {
        return networkConfiguration;
    }

    GatewayConnectionContext(String deviceAddress, NetworkConfiguration networkConfiguration, String encryptionKey) {
        super(deviceAddress, encryptionKey);
        this.networkConfiguration = networkConfiguration;
    }

    GatewayConnectionContext(String deviceAddress, String encryptionKey) {
        super(deviceAddress, encryptionKey);
        // Left null until setNetworkConfiguration is called, so code that reads it must allow for
        // a missing configuration.
        this.networkConfiguration = null;
    }
}
