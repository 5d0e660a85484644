/*
 * A CountedRequest that adds a transmit power level from DeviceDetails. The level is set once in
 * the constructor and only read afterwards.
 */
package pl.miberen.sdk.connection.steps;

import pl.miberen.sdk.api.connection.DeviceDetails;

class TxPowerConfig extends CountedRequest {

    private DeviceDetails.TxPowerLevel txPowerLevel;

    TxPowerConfig(String deviceKey, DeviceDetails.TxPowerLevel txPowerLevel, String serialNumber) {
        super(deviceKey, serialNumber);
        this.txPowerLevel = txPowerLevel;
    }

    DeviceDetails.TxPowerLevel getTxPowerLevel() {
        return txPowerLevel;
    }
}
