/*
 * Request context that adds a SoftwareVersion and a nullable string returned as the commit id,
 * both set after construction.
 */
package pl.miberen.sdk.connection.steps;

import androidx.annotation.Nullable;

import pl.miberen.sdk.api.scan.SoftwareVersion;

class VersionedDeviceInfo extends CountedRequest {
    private SoftwareVersion version;
    private String label3;

    VersionedDeviceInfo(String address, String label) {
        super(address, label);
    }

    void setVersion(SoftwareVersion version) {
        this.version = version;
    }

    @Nullable
    String getCommitId() {
        return this.label3;
    }

    SoftwareVersion getVersion() {
        return this.version;
    }

    /**
     * Returns false rather than throwing when no version has been set.
     */
    boolean isVersion5OrLater() {
        return this.version != null && this.version.isAtLeast(new SoftwareVersion(5, 0));
    }

    void setLabel(String label3) {
        this.label3 = label3;
    }
}
