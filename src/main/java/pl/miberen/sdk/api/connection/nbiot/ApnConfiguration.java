package pl.miberen.sdk.api.connection.nbiot;

/**
 * The APN an NB-IoT sensor uses; with automatic discovery the network chooses it and apn is null.
 */
public class ApnConfiguration {

    private final boolean automaticDiscovery;
    private final String apn;

    public ApnConfiguration(boolean automaticDiscovery, String apn) {
        this.automaticDiscovery = automaticDiscovery;
        this.apn = apn;
    }

    public boolean isAutomaticDiscovery() {
        return automaticDiscovery;
    }

    public String getApn() {
        return apn;
    }
}
