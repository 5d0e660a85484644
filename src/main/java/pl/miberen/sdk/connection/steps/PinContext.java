/*
 * Request context that adds a pin and a period to the address and label kept by CountedRequest.
 * The three-argument constructor starts the pin at 0 for a later setPin, while the period is fixed
 * at construction.
 */
package pl.miberen.sdk.connection.steps;

class PinContext extends CountedRequest {

    private int pin;
    private int period;

    PinContext(String address, int period, String label) {
        this(address, 0, period, label);
    }

    void setPin(int pin) {
        this.pin = pin;
    }

    int getPin() {
        return pin;
    }

    int getPeriod() {
        return period;
    }

    PinContext(String address, int pin, int period, String label) {
        super(address, label);
        this.pin = pin;
        this.period = period;
    }
}
