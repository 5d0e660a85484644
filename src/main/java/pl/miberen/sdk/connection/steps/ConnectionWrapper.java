/*
 * Exposes a running connector as a public Connection; terminate stops the connector and returns
 * the boolean that stop reports.
 */
package pl.miberen.sdk.connection.steps;

import pl.miberen.sdk.api.connection.Connection;

class ConnectionWrapper implements Connection {

    private final StoppableRunnable connector;

    ConnectionWrapper(StoppableRunnable connector) {
        this.connector = connector;
    }

    @Override
    public boolean terminate() {
        return connector.stop();
    }
}
