/*
 * Assembles a state machine's transition list one step at a time. then() adds an edge from the
 * current target to a new state and returns a builder that shares the same list and keeps the
 * original source, so builder(A).then(B, e1).then(C, e2) yields A to B on e1 and B to C on e2,
 * starting at A. build() and merge() splice in transitions from other groups or builders,
 * rewriting their ANY sources to this builder's target. apply() creates the machine from the list
 * as it stands.
 */
package pl.miberen.sdk.statemachine;

import java.util.ArrayList;
import java.util.List;

public class StateBuilder implements StateMachineFactory {
    private ConnectionEvent source;
    private final ConnectionEvent target;
    private final List<Transition> transitions;

    public StateBuilder(ConnectionEvent source, ConnectionEvent target, List<Transition> transitions) {
        this.source = source;
        this.target = target;
        this.transitions = transitions;
    }

    public StateBuilder then(ConnectionEvent source, StateEvent event) {
        transitions.add(new Transition(target, source, event));
        return new StateBuilder(this.source, source, transitions);
    }

    public StateMachineFactory build(TransitionGroup... transitions) {
        List<Transition> allTransitions = new ArrayList<>();
        for (TransitionGroup transition : transitions) {
            allTransitions.addAll(transition.transitions);
        }
        // resolveFrom changes the Transition objects in place, and this builder's own transitions
        // are appended only afterwards, so any ANY among them stays unresolved.
        for (Transition t : allTransitions) {
            t.resolveFrom(target);
        }
        allTransitions.addAll(this.transitions);
        return new StateMachineFactory() {
            @Override
            public <EVENT extends StateEvent, CONTEXT extends StateContext, DATA>
                    StateMachine<EVENT, CONTEXT, DATA> apply(CONTEXT context) {
                return StateMachine.fromTransitions(source, context, allTransitions);
            }
        };
    }

    public StateBuilder merge(StateBuilder s0, StateBuilder... splits) {
        List<Transition> mergedTransitions = new ArrayList<>(s0.transitions);
        for (StateBuilder s : splits) {
            mergedTransitions.addAll(s.transitions);
        }
        for (Transition t : mergedTransitions) {
            t.resolveFrom(target);
        }
        mergedTransitions.addAll(transitions);
        return new StateBuilder(source, s0.target, mergedTransitions);
    }

    @Override
    public <EVENT extends StateEvent, CONTEXT extends StateContext, DATA> StateMachine<EVENT, CONTEXT, DATA> apply(CONTEXT context) {
        return StateMachine.fromTransitions(source, context, transitions);
    }
}
