package pl.miberen.sdk.statemachine;

/**
 * Work done on entering a state; StateMachine.handleEvent calls it with the event that led there.
 */
public interface StateHandler<EVENT extends StateEvent, CONTEXT extends StateContext, DATA> {
    void handle(StateMachine<EVENT, CONTEXT, DATA> stateMachine, EVENT event, DATA data);
}
