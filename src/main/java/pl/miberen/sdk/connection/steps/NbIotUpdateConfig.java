/*
 * Request context with a fixed interval and an UpdateServerConfiguration that handlers can replace
 * while the request is in use.
 */
package pl.miberen.sdk.connection.steps;

import pl.miberen.sdk.api.connection.nbiot.UpdateServerConfiguration;

class NbIotUpdateConfig extends CountedRequest {
    private final int interval;
    private UpdateServerConfiguration serverConfig;

    NbIotUpdateConfig(String address, UpdateServerConfiguration serverConfig, int interval, String label) {
        super(address, label);

        this.serverConfig = serverConfig;
        this.interval = interval;
    }


    void setServerConfig(UpdateServerConfiguration serverConfig) {
        this.serverConfig = serverConfig;
    }

    int getInterval() {
        return interval;
    }

    UpdateServerConfiguration getServerConfig() {
        return serverConfig;
    }

    /**
     * Leaves the server configuration null, so getServerConfig returns null until setServerConfig
     * is called.
     */
    NbIotUpdateConfig(String address, int interval, String label) {
        super(address, label);
        this.interval = interval;
        serverConfig = null;
    }
}
