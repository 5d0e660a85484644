/*
 * Request context that holds a pin and a fixed version number beside the address and label kept by
 * CountedRequest. The pin can be replaced later.
 */
package pl.miberen.sdk.connection.steps;

class DeviceKeyHolder extends CountedRequest {
    private String pin;
    private final int version;

    DeviceKeyHolder(String address, String pin, int version, String label) {
        super(address, label);

        this.pin = pin;
        this.version = version;
    }

    void setPin(String pin) {
        this.pin = pin;
    }

    int getVersion() {
        return this.version;
    }

    String getPin() {
        return pin;
    }

    /**
     * Starts with an empty pin, for callers that supply it later through setPin.
     */
    DeviceKeyHolder(String address, int version, String label) {
        this(address, "", version, label);
    }
}
