package pl.miberen.sdk.statemachine;

import java.util.List;

/**
 * Transitions collected by a TransitionBuilder, waiting to be merged into a chain.
 */
public class TransitionGroup {
    final List<Transition> transitions;

    TransitionGroup(List<Transition> transitions) {
        this.transitions = transitions;
    }
}
