package pl.miberen.sdk.api.connection.nbiot;

/**
 * The server an NB-IoT sensor asks for firmware updates, and how many times a day it wakes to ask.
 */
public class UpdateServerConfiguration {

    private final String address;
    private final int port;
    private final int wakesPerDay;

    public UpdateServerConfiguration(String address, int port, int wakesPerDay) {
        this.address = address;
        this.port = port;
        this.wakesPerDay = wakesPerDay;
    }

    public String getAddress() {
        return address;
    }

    public int getPort() {
        return port;
    }

    public int getWakesPerDay() {
        return wakesPerDay;
    }
}
