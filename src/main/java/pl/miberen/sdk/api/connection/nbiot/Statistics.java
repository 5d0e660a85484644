package pl.miberen.sdk.api.connection.nbiot;

import java.util.Date;

/**
 * An NB-IoT sensor's counters, in the order its reply (command 0x22) carries them: a start date,
 * three scaled values, eight counts, a second date and the registration status.
 */
public class Statistics {

    private final Date startDate;
    private final double[] scaledValues;
    private final int[] counts;
    private final Date lastDate;
    private final RegistrationStatus registrationStatus;

    public Statistics(Date startDate, double scaled1, double scaled2, double scaled3,
                      int count1, int count2, int count3, int count4, int count5, int count6, int count7, int count8,
                      Date lastDate, RegistrationStatus registrationStatus) {
        this.startDate = startDate;
        this.scaledValues = new double[]{scaled1, scaled2, scaled3};
        this.counts = new int[]{count1, count2, count3, count4, count5, count6, count7, count8};
        this.lastDate = lastDate;
        this.registrationStatus = registrationStatus;
    }

    public Date getStartDate() {
        return startDate;
    }

    /** The three scaled values, in reply order. */
    public double[] getScaledValues() {
        return scaledValues.clone();
    }

    /** The eight counts, in reply order. */
    public int[] getCounts() {
        return counts.clone();
    }

    public Date getLastDate() {
        return lastDate;
    }

    public RegistrationStatus getRegistrationStatus() {
        return registrationStatus;
    }
}
