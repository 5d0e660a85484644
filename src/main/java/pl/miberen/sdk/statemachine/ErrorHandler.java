/*
 * Receives the event that was being handled and the failure it caused.
 */
package pl.miberen.sdk.statemachine;

public interface ErrorHandler {
    void onError(StateEvent lastEvent, Throwable throwable);
}
