/*
 * Request context that passes the address and pin to CountedRequest and keeps an interval and
 * count2, both fixed at construction.
 */
package pl.miberen.sdk.connection.steps;

class ProbeInfo extends CountedRequest {

    private final int interval;
    private final int count2;

    ProbeInfo(final String address, final int interval, int count2, final String pin) {
        super(address, pin);
        this.interval = interval;
        this.count2 = count2;
    }

    int getCount2() {
        return count2;
    }

    public int getInterval() {
        return interval;
    }


}
