package pl.miberen.sdk.api.scan;

import android.bluetooth.le.ScanSettings;

/**
 * The platform's scan modes, trading battery for how quickly sensors are seen.
 */
public enum ScanMode {
    SCAN_MODE_LOW_POWER(ScanSettings.SCAN_MODE_LOW_POWER),
    SCAN_MODE_BALANCED(ScanSettings.SCAN_MODE_BALANCED),
    SCAN_MODE_LOW_LATENCY(ScanSettings.SCAN_MODE_LOW_LATENCY);

    private final int mode;

    ScanMode(int mode) {
        this.mode = mode;
    }

    /**
     * The ScanSettings constant handed to the platform scanner.
     */
    public int getMode() {
        return mode;
    }
}
