package pl.miberen.sdk.statemachine;

/**
 * The data one run of a StateMachine carries from state to state.
 */
public interface StateContext {
}
