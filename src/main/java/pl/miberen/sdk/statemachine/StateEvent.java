package pl.miberen.sdk.statemachine;

/**
 * An event that moves a StateMachine from one state to the next (a GATT callback, for instance).
 */
public interface StateEvent {
}
