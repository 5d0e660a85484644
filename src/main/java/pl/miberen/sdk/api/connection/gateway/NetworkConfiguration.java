/*
 * Immutable holder of a gateway's network settings, sent by executeSetNetworkConfiguration and
 * returned by executeGetNetworkConfiguration. The constructor takes the six values in field order,
 * and the getters return them unchanged.
 */
package pl.miberen.sdk.api.connection.gateway;

/**
 * A gateway's IP settings: DHCP or fixed addresses, with DNS and NTP servers.
 */
public class NetworkConfiguration {

    private final boolean dhcpEnabled;
    private final String ipAddress;
    private final String netMask;
    private final String gate;
    private final String dns;
    private final String ntp;

    /**
     * Nothing ties the fixed addresses to dhcpEnabled; all six values are stored as given,
     * including nulls.
     */
    public NetworkConfiguration(boolean dhcpEnabled, String ipAddress, String netMask, String gate, String dns, String ntp) {
        this.dhcpEnabled = dhcpEnabled;
        this.ipAddress = ipAddress;
        this.netMask = netMask;
        this.gate = gate;
        this.dns = dns;
        this.ntp = ntp;
    }

    public boolean isDHCPEnabled() {
        return dhcpEnabled;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public String getNetMask() {
        return netMask;
    }

    public String getGate() {
        return gate;
    }

    public String getDns() {
        return dns;
    }

    public String getNtp() {
        return ntp;
    }
}
