/*
 * Versioned request context that also carries ChannelSettings, which stay null until setSettings
 * is called.
 */
package pl.miberen.sdk.connection.steps;

import pl.miberen.sdk.api.scan.SoftwareVersion;

class SensorDeviceState extends VersionedDeviceInfo {
    private ChannelSettings settings;

    SensorDeviceState(String address, String label) {
        super(address, label);
    }

    void setSettings(ChannelSettings settings) {
        this.settings = settings;
    }

    /**
     * Returns true from version 4.57 on. It throws NullPointerException if no version has been
     * set.
     */
    boolean isModernFirmware() {
        return getVersion().isAtLeast(new SoftwareVersion(4, 57));
    }

    ChannelSettings getSettings() {
        return settings;
    }
}
