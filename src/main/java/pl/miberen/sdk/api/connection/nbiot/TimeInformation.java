package pl.miberen.sdk.api.connection.nbiot;

import java.util.Date;

/**
 * A sensor's clock: its local time and its offset in seconds.
 */
public class TimeInformation {

    private final Date time;
    private final int timeOffset;

    public TimeInformation(Date time, int timeOffset) {
        this.time = time;
        this.timeOffset = timeOffset;
    }

    public Date getTime() {
        return time;
    }

    public int getTimeOffset() {
        return timeOffset;
    }
}
