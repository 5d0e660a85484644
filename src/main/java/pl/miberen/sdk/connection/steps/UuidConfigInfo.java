/*
 * Request context holding a UUID configuration and count3 alongside the address and pin passed to
 * CountedRequest. count3 is fixed at construction, while the configuration is null after the
 * three-argument constructor until setUuidConfiguration fills it.
 */
package pl.miberen.sdk.connection.steps;

import pl.miberen.sdk.api.connection.nbiot.UUIDConfiguration;

class UuidConfigInfo extends CountedRequest {

    private UUIDConfiguration uuidConfiguration;

    private final int count3;

    UuidConfigInfo(final String address, final UUIDConfiguration uuidConfiguration, int count3, final String pin) {
        super(address, pin);
        this.uuidConfiguration = uuidConfiguration;
        this.count3 = count3;
    }

    UuidConfigInfo(final String address, int count3, final String pin) {
        super(address, pin);
        this.count3 = count3;
        this.uuidConfiguration = null;
    }

    void setUuidConfiguration(final UUIDConfiguration uuidConfiguration) {
        this.uuidConfiguration = uuidConfiguration;
    }

    int getCount3() {
        return count3;
    }

    UUIDConfiguration getUuidConfiguration() {
        return uuidConfiguration;
    }
}
