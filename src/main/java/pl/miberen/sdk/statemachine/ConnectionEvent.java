package pl.miberen.sdk.statemachine;

/**
 * A state of a StateMachine; each flow's step enum implements it. ANY stands for "whatever state
 * the chain has reached" until Transition.resolveFrom replaces it.
 */
public interface ConnectionEvent {
    ConnectionEvent ANY = new ConnectionEvent() {
        @Override
        public String toString() {
            return "ANY";
        }
    };
}
