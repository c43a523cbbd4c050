// Stand-in for Google datatransport's TransportContext (backend and priority of an event).
package unnamed;

public abstract class TransportContext {
    /** The event's priority. */
    public EventPriority priority = EventPriority.DEFAULT;

    /** The same backend at another priority. */
    public TransportContext withPriority(EventPriority newPriority) {
        TransportContext copy = new TransportContext() {
        };
        copy.priority = newPriority;
        return copy;
    }
}
