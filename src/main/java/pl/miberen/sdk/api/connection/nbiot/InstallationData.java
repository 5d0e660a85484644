/*
 * Immutable snapshot an NB-IoT sensor sends on entering installation mode: seven values set once
 * in the constructor and returned unchanged by the getters. Registration uses the shared
 * RegistrationStatus enum, and PingStatus records only whether the last ping worked.
 */
package pl.miberen.sdk.api.connection.nbiot;

import java.util.Date;

/**
 * What an NB-IoT sensor reports on entering installation mode: its link to the network and
 * whether its last ping reached the server.
 */
public class InstallationData {

    /**
     * Has only two outcomes, with no constant for a ping that was never tried.
     */
    public enum PingStatus {
        FAILED, SUCCESSFUL
    }

    /**
     * Set once at construction, so it does not count down afterwards.
     */
    private final int secondsLeft;
    private final double temperature;
    private final int rssi;
    private final Date timeOfLastConnectionAttempt;
    private final RegistrationStatus registrationStatus;
    private final PingStatus pingStatus;
    /**
     * A plain string, unlike the SoftwareVersion type that DeviceDetails returns.
     */
    private final String softwareVersion;

    public InstallationData(int secondsLeft, double temperature, int rssi, Date timeOfLastConnectionAttempt,
                            RegistrationStatus registrationStatus, PingStatus pingStatus, String softwareVersion) {
        this.secondsLeft = secondsLeft;
        this.temperature = temperature;
        this.rssi = rssi;
        this.timeOfLastConnectionAttempt = timeOfLastConnectionAttempt;
        this.registrationStatus = registrationStatus;
        this.pingStatus = pingStatus;
        this.softwareVersion = softwareVersion;
    }

    public int getSecondsLeft() {
        return secondsLeft;
    }

    public double getTemperature() {
        return temperature;
    }

    public int getRssi() {
        return rssi;
    }

    public Date getTimeOfLastConnectionAttempt() {
        return timeOfLastConnectionAttempt;
    }

    public RegistrationStatus getRegistrationStatus() {
        return registrationStatus;
    }

    public PingStatus getPingStatus() {
        return pingStatus;
    }

    public String getSoftwareVersion() {
        return softwareVersion;
    }
}
