/*
 * Runs an event-driven state machine whose edges are Transition objects grouped by source state.
 * handleEvent moves to the target of the first transition from the current state whose event
 * matches, then calls the handler registered for the new state. Missing transitions and thrown
 * exceptions go to the error handler instead of propagating, and after dispose() every event is
 * ignored. The static initialTransition, initialState, startWith and builder methods start the
 * builders that produce transition lists.
 */
package pl.miberen.sdk.statemachine;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.concurrent.atomic.AtomicBoolean;

import pl.miberen.sdk.Log;
import pl.miberen.sdk.internal.codec.ListUtil;

public class StateMachine<EVENT extends StateEvent, CONTEXT extends StateContext, DATA> {
    private final Log logger = Log.get(StateMachine.class);

    /**
     * Flips to true at most once, in dispose(); handleEvent checks it first, so a disposed machine
     * changes no state and calls no handler.
     */
    private AtomicBoolean disposed = new AtomicBoolean(false);

    private ConnectionEvent currentState;
    private CONTEXT context;
    private Map<ConnectionEvent, List<Transition>> transitions;
    private Map<ConnectionEvent, StateHandler<EVENT, CONTEXT, DATA>> stateHandlers;
    private ErrorHandler errorHandler = (state, exception) -> logger.error("Flow error", exception);
    private DisposeHandler disposeHandler = state -> {
    };

    private StateMachine(ConnectionEvent initialState, CONTEXT context, Map<ConnectionEvent, List<Transition>> transitions) {
        this.currentState = initialState;
        this.context = context;
        this.transitions = transitions;
        this.stateHandlers = new HashMap<>();
    }

    public static TransitionBuilder initialTransition(ConnectionEvent source, StateEvent event) {
        return new TransitionBuilder(source, ListUtil.listOf(new Transition[]{new Transition(ConnectionEvent.ANY, source, event)}));
    }

    public CONTEXT getContext() {
        return context;
    }

    /**
     * Groups transitions by source state, keeping list order within each group: [A to B on e1, A
     * to C on e2, B to A on e1] becomes A with the first two and B with the third. Duplicates are
     * kept, and because handleEvent takes the first match, an earlier transition shadows a later
     * one with the same source and event.
     */
    static <EVENT extends StateEvent, CONTEXT extends StateContext, DATA> StateMachine<EVENT, CONTEXT, DATA> fromTransitions(ConnectionEvent initialState, CONTEXT context, List<Transition> transitions) {
        Map<ConnectionEvent, List<Transition>> transitionMap = new HashMap<>();
        for (Transition t : transitions) {
            ConnectionEvent source = t.getFrom();
            List<Transition> transitionList;
            if (transitionMap.containsKey(source)) {
                transitionList = Objects.requireNonNull(transitionMap.get(source));
            } else {
                transitionList = new ArrayList<>();
            }
            transitionList.add(t);
            transitionMap.put(source, transitionList);
        }
        return new StateMachine<>(initialState, context, transitionMap);
    }

    public void handleEvent(EVENT event, DATA data) {
        if (disposed.get()) return;
        try {
            if (transitions.containsKey(currentState)) {
                List<Transition> transitionList = Objects.requireNonNull(transitions.get(currentState));
                ConnectionEvent toState = null;
                for (Transition transition : transitionList) {
                    if (transition.getEvent().equals(event)) {
                        toState = transition.getTo();
                        break;
                    }
                }
                // The current state has outgoing transitions, but none for this event; the state
                // stays unchanged.
                if (toState == null) {
                    String message = "No Transition from getStatus " + currentState + " by event " + event + " ";
                    logger.info(message);
                    errorHandler.onError(event, new FlowException(message));
                } else {
                    // The state changes before the handler runs, so a handler that throws leaves
                    // the machine in the new state, and its exception reaches the error handler
                    // through the catch below.
                    currentState = toState;
                    StateHandler<EVENT, CONTEXT, DATA> handler = stateHandlers.get(toState);
                    if (handler != null) {
                        handler.handle(this, event, data);
                    }
                }
            } else {
                // The current state has no outgoing transitions at all; ANY is not a wildcard
                // here, since lookup uses only the current state's key.
                String message = "No Transition from getStatus " + currentState;
                logger.info(message);
                errorHandler.onError(event, new FlowException(message));
            }
        } catch (Exception exception) {
            logger.warn("Exception occurred for (" + currentState + ", " + event + ")", exception);
            errorHandler.onError(event, exception);
        }
    }

    public static StateBuilder builder(ConnectionEvent source) {
        return new StateBuilder(source, source, new ArrayList<>());
    }

    /**
     * One handler per state: a second call for the same state replaces the first.
     */
    public StateMachine<EVENT, CONTEXT, DATA> addHandler(ConnectionEvent state, StateHandler<EVENT, CONTEXT, DATA> handler) {
        this.stateHandlers.put(state, handler);
        return this;
    }

    public static StateBuilder initialState(ConnectionEvent state, StateEvent event) {
        return new StateBuilder(state, state, ListUtil.listOf(new Transition[]{new Transition(ConnectionEvent.ANY, state, event)}));
    }

    public static TransitionGroup startWith(ConnectionEvent source, StateEvent event) {
        return new TransitionGroup(ListUtil.listOf(new Transition[]{new Transition(ConnectionEvent.ANY, source, event)}));
    }

    public StateMachine<EVENT, CONTEXT, DATA> setErrorHandler(ErrorHandler onError) {
        errorHandler = onError;
        return this;
    }

    public StateMachine<EVENT, CONTEXT, DATA> setDisposeHandler(DisposeHandler disposeHandler) {
        this.disposeHandler = disposeHandler;
        return this;
    }

    /**
     * compareAndSet lets the dispose handler run at most once, with the state current at that
     * moment, even if dispose is called from several threads.
     */
    public void dispose() {
        if (disposed.compareAndSet(false, true)) {
            disposeHandler.onDispose(currentState);
        }
    }
}
