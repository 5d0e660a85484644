package pl.miberen.sdk.scan;

import java.util.HashMap;
import java.util.Map;

/**
 * Beacons carry no measurements, so a beacon is passed on at most once per window, whatever its
 * payload.
 */
class BeaconValidator implements Validator {
    private final Map<String, Long> lastAccepted = new HashMap<>();
    private final long windowMillis;

    BeaconValidator(long windowMillis) {
        this.windowMillis = windowMillis;
    }

    @Override
    public boolean isValid(String address, byte[] newData) {
        long now = System.currentTimeMillis();
        Long previous = lastAccepted.get(address);
        if (newData == null || (previous != null && now - previous < windowMillis)) {
            return false;
        }
        lastAccepted.put(address, now);
        return true;
    }

    @Override
    public boolean matches(byte[] newData, byte[] cachedData) {
        return true;
    }
}
