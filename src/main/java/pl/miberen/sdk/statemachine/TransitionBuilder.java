/*
 * Collects transitions that leave one fixed state and wraps them as TransitionGroups. then() adds
 * an edge from that state to the given one and wraps this builder's list in a group. merge() joins
 * two or more groups, rewrites their ANY sources to this state and then appends this builder's own
 * edges, and build() wraps the list unchanged.
 */
package pl.miberen.sdk.statemachine;

import java.util.ArrayList;
import java.util.List;

public class TransitionBuilder {
    private ConnectionEvent state;
    private List<Transition> transitions;

    public TransitionBuilder(ConnectionEvent state, List<Transition> transitions) {
        this.state = state;
        this.transitions = transitions;
    }

    public TransitionGroup then(ConnectionEvent to, StateEvent event) {
        transitions.add(new Transition(state, to, event));
        return new TransitionGroup(transitions);
    }

    public TransitionGroup merge(TransitionGroup t0, TransitionGroup t1, TransitionGroup... splits) {
        ArrayList<Transition> mergedTransitions = new ArrayList<>();
        mergedTransitions.addAll(t0.transitions);
        mergedTransitions.addAll(t1.transitions);
        for (TransitionGroup t : splits) {
            mergedTransitions.addAll(t.transitions);
        }
        for (Transition t : mergedTransitions) {
            t.resolveFrom(state);
        }
        mergedTransitions.addAll(transitions);
        return new TransitionGroup(mergedTransitions);
    }

    public TransitionGroup build() {
        return new TransitionGroup(transitions);
    }
}
