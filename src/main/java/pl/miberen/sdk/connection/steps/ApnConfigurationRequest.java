/*
 * Holds an index and an APN configuration alongside the address and PIN passed to CountedRequest;
 * the shorter constructor leaves the configuration null.
 */
package pl.miberen.sdk.connection.steps;

import pl.miberen.sdk.api.connection.nbiot.ApnConfiguration;

class ApnConfigurationRequest extends CountedRequest {

    /**
     * Not final, so it can be filled in through setApnConfiguration after being built without one.
     */
    private ApnConfiguration apnConfiguration;
    private final int index;

    ApnConfigurationRequest(final String address, final ApnConfiguration apnConfiguration, final int index, final String pin) {
        super(address, pin);
        this.apnConfiguration = apnConfiguration;
        this.index = index;
    }

    ApnConfigurationRequest(final String address, final int index, final String pin) {
        this(address, null, index, pin);
    }

    void setApnConfiguration(final ApnConfiguration apnConfiguration) {
        this.apnConfiguration = apnConfiguration;
    }

    ApnConfiguration getApnConfiguration() {
        return apnConfiguration;
    }

    int getIndex() {
        return index;
    }
}
