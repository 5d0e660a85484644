/*
 * Holds one edge of the state machine, namely the source state, the target state and the
 * triggering event, compared by value over all three fields, with a null matching only a null.
 */
package pl.miberen.sdk.statemachine;

class Transition {
    private final ConnectionEvent to;
    private ConnectionEvent from;
    private final StateEvent event;

    Transition(ConnectionEvent from, ConnectionEvent to, StateEvent event) {
        this.from = from;
        this.to = to;
        this.event = event;
    }

    StateEvent getEvent() {
        return event;
    }

    ConnectionEvent getFrom() {
        return from;
    }

    ConnectionEvent getTo() {
        return to;
    }

    @Override
    public boolean equals(Object o) {
        if (this == o) return true;
        if (!(o instanceof Transition)) return false;

        Transition that = (Transition) o;

        if (from != null ? !from.equals(that.from) : that.from != null) return false;
        if (to != null ? !to.equals(that.to) : that.to != null) return false;
        return event != null ? event.equals(that.event) : that.event == null;
    }

    @Override
    public int hashCode() {
        // Combines the fields with multiplier 31: the hash is 31*(31*h(from)+h(to))+h(event),
        // using 0 for any null field.
        int result = from != null ? from.hashCode() : 0;
        result = 31 * result + (to != null ? to.hashCode() : 0);
        result = 31 * result + (event != null ? event.hashCode() : 0);
        return result;
    }

    // Replaces a wildcard source state with the given one
    void resolveFrom(ConnectionEvent source) {
        // An identity comparison, so only the exact ANY constant is rewritten; every other source,
        // including one already resolved, is kept.
        if (from == ConnectionEvent.ANY) {
            from = source;
        }
    }
}
