/*
 * Request context holding a packet index and an optional TimeInformation, next to the address and
 * PIN passed to CountedRequest.
 */
package pl.miberen.sdk.connection.steps;

import java.util.Date;

import pl.miberen.sdk.api.connection.nbiot.TimeInformation;

class TimeSetPayload extends CountedRequest {

    private int index;
    private TimeInformation timeInformation;

    TimeSetPayload(String macAddress, int index, String probePin) {
        super(macAddress, probePin);
        this.index = index;
    }

    void setTimeInformation(TimeInformation timeInformation) {
        this.timeInformation = timeInformation;
    }

    int getIndex() {
        return index;
    }

    TimeInformation getTimeInformation() {
        return timeInformation;
    }

    /**
     * This constructor fills TimeInformation from the timestamp with a second value of 0; the
     * other leaves it null until setTimeInformation is called.
     */
    TimeSetPayload(String macAddress, Date timestamp, int index, String probePin) {
        super(macAddress, probePin);
        this.timeInformation = new TimeInformation(timestamp, 0);
        this.index = index;
    }
}
