/*
 * An immutable value that pairs a stored event id with its transport context and event. Equality,
 * hashing and the text form all use the same three fields, so equal objects hash alike.
 */
package unnamed;

public final class PersistedEvent {
    public final long eventId;
    public final ClientEvent event;
    public final TransportContext transportContext;

    public PersistedEvent(long eventId, TransportContext transportContext, ClientEvent clientEvent) {
        this.eventId = eventId;
        // transportContext must be non-null or construction throws. The event is stored exactly as
        // passed.
        if (transportContext == null) {
            throw new NullPointerException("Null transportContext");
        }
        this.transportContext = transportContext;
        this.event = clientEvent;
    }

    @Override
    public final boolean equals(Object obj) {
        if (obj == this) {
            return true;
        }
        if (obj instanceof PersistedEvent) {
            PersistedEvent persistedEvent = (PersistedEvent) obj;
            // Compares the cheap id first, then the context, then the event.
            if (this.eventId != persistedEvent.eventId || !this.transportContext.equals(persistedEvent.transportContext) || !this.event.equals(persistedEvent.event)) {
                return false;
            }
            return true;
        }
        return false;
    }

    @Override
    public final int hashCode() {
        long j = this.eventId;
        // Folds the long id into an int by XOR-ing its high and low halves, then mixes in the
        // context hash and the event hash with the multiplier 1000003. For example, id 5 folds to
        // 5 before mixing.
        int hashCode = (this.transportContext.hashCode() ^ ((((int) (j ^ (j >>> 32))) ^ 1000003) * 1000003)) * 1000003;
        return this.event.hashCode() ^ hashCode;
    }

    @Override
    public final String toString() {
        return "PersistedEvent{id=" + this.eventId + ", transportContext=" + this.transportContext + ", event=" + this.event + "}";
    }
}
