/*
 * Wraps one string as a state-machine context and returns it as the device address.
 */
package pl.miberen.sdk.connection.steps;

import pl.miberen.sdk.statemachine.StateContext;

class ValueHolder implements StateContext {
    private String value;

    ValueHolder(String value) {
        this.value = value;
    }

    String getDeviceAddress() {
        return value;
    }
}
