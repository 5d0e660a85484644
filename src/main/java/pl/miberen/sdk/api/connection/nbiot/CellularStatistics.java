/*
 * Holds the result of a cellular-statistics read as sixteen immutable fields, set once by the
 * constructor in the order the device reply carries them and returned unchanged by the getters.
 * Five nested enums give the coded fields their meanings. Registration reuses the package's
 * RegistrationStatus enum, the same type that InstallationData and Statistics carry.
 */
package pl.miberen.sdk.api.connection.nbiot;

import java.util.Date;
import java.util.List;

/**
 * An NB-IoT sensor's modem state (command 0x39), in the order the reply carries the fields.
 * Nullable fields are those the modem marks as having no value.
 */
public class CellularStatistics {

    /**
     * Kept in a list, so a modem can report more than one technology, or none when the list is
     * empty.
     */
    public enum SupportedTechnology {
        NBIOT, LTE_M
    }

    /**
     * Differs from SupportedTechnology by an UNKNOWN constant placed first, so the two enums'
     * ordinals do not line up and one cannot be mapped to the other by position.
     */
    public enum CurrentTechnology {
        UNKNOWN, NBIOT, LTE_M
    }

    /**
     * NOT_REGISTERED here is a communication status, a different type from the RegistrationStatus
     * field, so the two are not interchangeable.
     */
    public enum CommunicationStatus {
        OK, SERVER_ERROR, ENCODING_ERROR, SOCKET_ERROR, TIMEOUT, MISMATCH, UNAUTHORIZED, UNEXPECTED_ERROR,
        NOT_REGISTERED, NOT_SUPPORTED
    }

    public enum SimCardStatus {
        OK, NOT_DETECTED_OR_ERROR, PIN_REQUIRED
    }

    public enum EclLevel {
        LEVEL_UNKNOWN, LEVEL_0, LEVEL_1, LEVEL_2
    }

    private final List<SupportedTechnology> supportedTechnologies;
    private final CurrentTechnology currentTechnology;
    private final RegistrationStatus registrationStatus;
    /**
     * Boxed so that null can mark a value the modem reports as absent; intValue is a primitive
     * with no such state and always holds a number.
     */
    private final Integer optionalValue;
    private final String bytePair;
    private final Date firstDate;
    private final CommunicationStatus communicationStatus;
    private final SimCardStatus simCardStatus;
    private final String ipAddress;
    private final EclLevel eclLevel;
    private final String hexValue;
    private final String charValue;
    private final Date secondDate;
    private final int intValue;
    private final String firstText;
    private final String secondText;

    /**
     * Assigns each argument as given with no null or range checks, so any null a getter returns
     * came from the caller.
     */
    public CellularStatistics(List<SupportedTechnology> supportedTechnologies, CurrentTechnology currentTechnology,
                              RegistrationStatus registrationStatus, Integer optionalValue, String bytePair, Date firstDate,
                              CommunicationStatus communicationStatus, SimCardStatus simCardStatus, String ipAddress,
                              EclLevel eclLevel, String hexValue, String charValue, Date secondDate, int intValue,
                              String firstText, String secondText) {
        this.supportedTechnologies = supportedTechnologies;
        this.currentTechnology = currentTechnology;
        this.registrationStatus = registrationStatus;
        this.optionalValue = optionalValue;
        this.bytePair = bytePair;
        this.firstDate = firstDate;
        this.communicationStatus = communicationStatus;
        this.simCardStatus = simCardStatus;
        this.ipAddress = ipAddress;
        this.eclLevel = eclLevel;
        this.hexValue = hexValue;
        this.charValue = charValue;
        this.secondDate = secondDate;
        this.intValue = intValue;
        this.firstText = firstText;
        this.secondText = secondText;
    }

    /**
     * Returns the very list the constructor received, not a copy.
     */
    public List<SupportedTechnology> getSupportedTechnologies() {
        return supportedTechnologies;
    }

    public CurrentTechnology getCurrentTechnology() {
        return currentTechnology;
    }

    public RegistrationStatus getRegistrationStatus() {
        return registrationStatus;
    }

    public Integer getOptionalValue() {
        return optionalValue;
    }

    public String getBytePair() {
        return bytePair;
    }

    public Date getFirstDate() {
        return firstDate;
    }

    public CommunicationStatus getCommunicationStatus() {
        return communicationStatus;
    }

    public SimCardStatus getSimCardStatus() {
        return simCardStatus;
    }

    public String getIpAddress() {
        return ipAddress;
    }

    public EclLevel getEclLevel() {
        return eclLevel;
    }

    public String getHexValue() {
        return hexValue;
    }

    public String getCharValue() {
        return charValue;
    }

    public Date getSecondDate() {
        return secondDate;
    }

    public int getIntValue() {
        return intValue;
    }

    public String getFirstText() {
        return firstText;
    }

    public String getSecondText() {
        return secondText;
    }
}
