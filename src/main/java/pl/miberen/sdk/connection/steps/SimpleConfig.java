/*
 * A CountedRequest with no extra fields, built from a device key and a serial number.
 */
package pl.miberen.sdk.connection.steps;

class SimpleConfig extends CountedRequest {

    SimpleConfig(String deviceKey, String serialNumber) {
        super(deviceKey, serialNumber);
    }
}
