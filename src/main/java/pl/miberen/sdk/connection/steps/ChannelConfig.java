/*
 * Adds a retry limit and a ChunkBuffer to the serial number and password kept by
 * SensorDeviceState.
 */
package pl.miberen.sdk.connection.steps;

class ChannelConfig extends SensorDeviceState {
    private ChunkBuffer state;
    private int maxRetries;

    ChannelConfig(final String serialNumber, int retries) {
        this(serialNumber, retries, "");
    }

    void setState(final ChunkBuffer state) {
        this.state = state;
    }

    /**
     * setState must run first, because until then state is null and both this method and canRetry
     * throw NullPointerException.
     */
    boolean isReady() {
        return state.hasLimit();
    }

    ChunkBuffer getState() {
        return state;
    }

    int getMaxRetries() {
        return maxRetries;
    }

    boolean canRetry() {
        return state.reachedLimit(maxRetries);
    }

    ChannelConfig(final String serialNumber, int retries, final String sdkPassword) {
        super(serialNumber, sdkPassword);
        // A zero or negative retry count is stored as 0.
        maxRetries = retries <= 0 ? 0 : retries;
    }
}
