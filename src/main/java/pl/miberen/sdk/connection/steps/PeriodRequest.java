package pl.miberen.sdk.connection.steps;

/**
 * State-machine context for writing a new measurement period.
 * Carries the period in seconds and a sequence number.
 */
class PeriodRequest extends VersionedDeviceInfo {

    /**
     * Only the low 16 bits of the sequence number reach the frame.
     */
    private int sequenceNumber;
    private int periodSeconds;

    /**
     * Leaves the serial number and address empty; only the period and sequence number are set.
     */
    PeriodRequest(int periodSeconds, int sequenceNumber) {
        this("", periodSeconds, sequenceNumber, "");
    }

    int getPeriodSeconds() {
        return periodSeconds;
    }

    int getSequenceNumber() {
        return sequenceNumber;
    }

    PeriodRequest(String serialNumber, int periodSeconds, int sequenceNumber, String address) {
        super(serialNumber, address);
        this.periodSeconds = periodSeconds;
        this.sequenceNumber = sequenceNumber;
    }
}
