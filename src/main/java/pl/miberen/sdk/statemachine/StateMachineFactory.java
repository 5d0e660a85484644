package pl.miberen.sdk.statemachine;

/**
 * A finished set of transitions that makes a machine for a given context.
 */
public interface StateMachineFactory {
    <EVENT extends StateEvent, CONTEXT extends StateContext, DATA> StateMachine<EVENT, CONTEXT, DATA> apply(CONTEXT context);
}
