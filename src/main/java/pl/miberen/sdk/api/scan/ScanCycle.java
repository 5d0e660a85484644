/*
 * Stores a scan duration and interval, both converted to milliseconds; DEFAULT holds 20000 and
 * 10000 ms, and CONTINUOUS holds 20000 ms with a zero interval.
 */
package pl.miberen.sdk.api.scan;

import java.util.concurrent.TimeUnit;

public final class ScanCycle {

    public static final ScanCycle DEFAULT = new ScanCycle(20, 10, TimeUnit.SECONDS);

    public static final ScanCycle CONTINUOUS = new ScanCycle(20, 0, TimeUnit.SECONDS);

    private long duration;
    private long interval;

    /**
     * toMillis saturates instead of overflowing; for example, 2 MINUTES gives 120000.
     */
    public ScanCycle(int duration, int interval, TimeUnit unit) {
        this.duration = unit.toMillis(duration);
        this.interval = unit.toMillis(interval);
    }

    public long getDuration() {
        return duration;
    }

    public long getInterval() {
        return interval;
    }
}
