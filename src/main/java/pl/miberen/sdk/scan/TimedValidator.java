/*
 * Throttles validation per address. An address is rejected inside a time window that starts at its
 * last check made outside a window. Otherwise its payload is stored and compared with the one
 * stored before it. Both maps gain one entry per distinct address and never shrink.
 */
package pl.miberen.sdk.scan;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Map;

class TimedValidator implements Validator {
    private Map<String, Long> lastSeen = new HashMap<>();
    private Map<String, byte[]> lastValue = new HashMap<>();
    private final long windowMillis;

    TimedValidator(long windowMillis) {
        this.windowMillis = windowMillis;
    }

    @Override
    public boolean isValid(String mac, byte[] value) {
        if (isRecentlySeen(mac)) return false;

        byte[] previousValue = lastValue.get(mac);
        lastValue.put(mac, value);

        return Arrays.equals(value, previousValue);
    }

    private boolean isRecentlySeen(String mac) {
        long currentTimeMillis = System.currentTimeMillis();
        Long previousSeenTimeMillis = lastSeen.get(mac);
        if (previousSeenTimeMillis != null) {
            long nextDisplayTime = previousSeenTimeMillis + windowMillis;
            // Take a 5000 ms window with a stored time of 1000. A call at 4000 is rejected and
            // keeps 1000. At 6000 the test 6000 > 6000 fails, so 6000 is stored.
            if (nextDisplayTime > currentTimeMillis) {
                return true;
            }
        }
        lastSeen.put(mac, currentTimeMillis);
        return false;
    }

    @Override
    public boolean matches(byte[] oldResult, byte[] newResult) {
        return !Arrays.equals(oldResult, newResult);
    }
}
