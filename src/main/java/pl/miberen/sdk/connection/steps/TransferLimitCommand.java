/*
 * Carries the request data for a transfer-limit command. The device address and firmware version
 * go to VersionedDeviceInfo, while the limit value and a TransferLimitConfiguration stay here; the
 * configuration is null when built with the short constructor, until it is set.
 */
package pl.miberen.sdk.connection.steps;

import pl.miberen.sdk.api.connection.nbiot.TransferLimitConfiguration;
import pl.miberen.sdk.api.scan.SoftwareVersion;

class TransferLimitCommand extends VersionedDeviceInfo {
    private TransferLimitConfiguration transferLimit;
    private int limitValue;

    TransferLimitCommand(String sn, int limitValue, String fwVersion) {
        this(sn, null, limitValue, fwVersion);
    }

    void setTransferLimit(TransferLimitConfiguration transferLimit) {
        this.transferLimit = transferLimit;
    }

    int getLimitValue() {
        return limitValue;
    }

    TransferLimitConfiguration getTransferLimit() {
        return this.transferLimit;
    }

    boolean isSupported() {
        // Supported only when the device's version is at least SoftwareVersion(5, 4).
        return getVersion().isAtLeast(new SoftwareVersion(5,4));
    }

    TransferLimitCommand(String sn, TransferLimitConfiguration transferLimit, int limitValue, String fwVersion) {
        super(sn, fwVersion);
        this.transferLimit = transferLimit;
        this.limitValue = limitValue;
    }
}
