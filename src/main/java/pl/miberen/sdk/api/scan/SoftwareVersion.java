package pl.miberen.sdk.api.scan;

import android.annotation.SuppressLint;

import androidx.annotation.NonNull;

public class SoftwareVersion {

    private final int major;

    private final int minor;

    /**
     * Minor defaults to 0.
     */
    public SoftwareVersion(int major) {
        this(major, 0);
    }

    public SoftwareVersion(int major, int minor) {
        this.major = major;
        this.minor = minor;
    }

    public int getMajor() {
        return major;
    }

    public int getMinor() {
        return minor;
    }

    /**
     * Checks if SoftwareVersion is at least given value
     * @param softwareVersion version to compare
     * @return true if current SoftwareVersion is equal or newer than given version
     */
    public boolean isAtLeast(@NonNull SoftwareVersion softwareVersion) {
        // Major decides first, and minor is compared only when the majors are equal. So 2.0 is at
        // least 1.9, while 1.3 is not at least 1.5.
        return this.major > softwareVersion.major || this.major == softwareVersion.major && this.minor >= softwareVersion.minor;
    }

    @SuppressLint("DefaultLocale")
    @Override
    public String toString() {
        // Both parts print as two-digit uppercase hex, e.g. major 10, minor 1 gives "0A.01".
        return String.format("%02X.%02X", major, minor);
    }
}
